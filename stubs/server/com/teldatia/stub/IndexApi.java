package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main screen: GetIndexData (the six modules of items), GetIndexBanners (the carousel and whether the person has
 * an unread monthly report), UpdateRepWatchState (marks it read) and the daily sign-in (/api/user/signIn), which books
 * the day's points once a day in the points ledger (PointsApi) and reports the signed days from it.
 * Seed: seed/index.json: "Modules" (module → items; each item's page is served at its TargetUrl), "Banners",
 * "Reports" (the UserCodes with an unread report) and "SignInIntegral".
 */
final class IndexApi {
	private final StubServer s;
	private final JsonArray modules = new JsonArray();
	private final JsonArray banners;
	private final Set<String> reports = new HashSet<>();
	private final int signInPoints;

	private IndexApi(StubServer s) {
		this.s = s;
		JsonObject seed = s.seed("index").getAsJsonObject();
		for (Map.Entry<String, JsonElement> m : seed.getAsJsonObject("Modules").entrySet()) {
			for (JsonElement e : m.getValue().getAsJsonArray()) {
				JsonObject i = e.getAsJsonObject();
				String page = "index_" + m.getKey() + "_" + i.get("Id").getAsString() + ".html";
				String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + i.get("Title").getAsString()
						+ "</h3><p>" + i.get("AddTime").getAsString() + "</p></body></html>";
				i.addProperty("Module", m.getKey());
				i.addProperty("Classify", m.getKey());
				i.addProperty("TargetUrl", s.publish(page, html.getBytes(StandardCharsets.UTF_8)));
				for (String k : List.of("LikeNumber", "Favorites", "ViewNumber", "IsLike", "IsFavorites")) {
					if (!i.has(k)) {
						i.addProperty(k, "0");
					}
				}
			}
			modules.add(s.gson.toJsonTree(obj("Module", m.getKey(), "Items", m.getValue())));
		}
		banners = seed.getAsJsonArray("Banners");
		seed.getAsJsonArray("Reports").forEach(e -> reports.add(e.getAsString()));
		signInPoints = seed.get("SignInIntegral").getAsInt();
	}

	static void register(StubServer s) {
		IndexApi a = new IndexApi(s);
		s.api("/api/Index/GetIndexData", r -> r.user() == null ? obj("Success", false, "Message", "用户不存在")
				: obj("Success", true, "Message", "", "Data", a.modules));
		s.api("/api/Index/GetIndexBanners", r -> r.user() == null ? obj("Success", false, "Message", "用户不存在")
				: obj("Success", true, "Message", "", "Data", obj("HaveReport", a.reports.contains(code(r)) ? "1" : "0", "BannerData", a.banners)));
		s.api("/api/Index/UpdateRepWatchState", r -> {
			if (r.user() != null) {
				a.reports.remove(code(r));
			}
			return obj("Success", r.user() != null);
		});
		s.api("/api/user/signIn", a::signIn);
	}

	private static String code(Req r) {
		return info(r.user()).get("UserCode").getAsString();
	}

	/** Books today's points on the first call of the day (TodayIfAdd 0) and lists every signed day. */
	private Object signIn(Req r) {
		PointsApi p = PointsApi.of(s);
		if (r.user() == null || p == null) {
			return obj("Res", -1, "Msg", "用户不存在");
		}
		String code = code(r);
		String today = LocalDate.now().toString();
		boolean first = !p.days(code, "签到").contains(today);
		if (first) {
			p.add(code, "签到", signInPoints, "每日签到");
		}
		List<String> days = p.days(code, "签到");
		long month = days.stream().filter(d -> d.startsWith(today.substring(0, 7))).count();
		return obj("Res", 1, "Msg", "本月已签到" + month + "天", "SinginDates", days,
				"TodayIfAdd", first ? 0 : 1, "AddIntegral", first ? signInPoints : 0);
	}
}
