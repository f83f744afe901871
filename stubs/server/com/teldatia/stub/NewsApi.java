package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;
import static com.teldatia.stub.StubServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * News and notices: the news centre's news (news/getNews) and silk bags (getSilkBags), each paged from 1 with its page
 * served under /files/; the notices of a person (getNotices, paged from 1, either spelling of the paging params;
 * Content is the notice's page URL) and one notice by its Id as a pushed notice opens it (notice/show: Title and the
 * HTML body). Seed: seed/news.json: "News", "SilkBags" (ids and titles as the main screen's modules in index.json),
 * "Notices" (Module Notice, Train with ModuleId = training receiptId, or FeedBack; "Users" limits a notice to those
 * UserCodes; Sorts puts a notice first).
 */
final class NewsApi {
	private final List<JsonObject> news = new ArrayList<>(), bags = new ArrayList<>(), notices = new ArrayList<>();

	private NewsApi(StubServer s) {
		JsonObject seed = s.seed("news").getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("News")) {
			news.add(publish(s, e, "news", "ShortDesc", "TargetUrl"));
		}
		for (JsonElement e : seed.getAsJsonArray("SilkBags")) {
			bags.add(publish(s, e, "silkbag", "Digest", "LinkUrl"));
		}
		for (JsonElement e : seed.getAsJsonArray("Notices")) {
			notices.add(publish(s, e, "notice", "Body", "Content"));
		}
		notices.sort(Comparator.comparingInt((JsonObject n) -> -n.get("Sorts").getAsInt()));
	}

	/** Publishes the item's page (its Title and the text under the key) and puts its URL under urlKey. */
	private static JsonObject publish(StubServer s, JsonElement e, String kind, String text, String urlKey) {
		JsonObject i = e.getAsJsonObject();
		String html = "<html><head><meta charset=\"utf-8\"><title>" + i.get("Title").getAsString() + "</title></head><body><h3>"
				+ i.get("Title").getAsString() + "</h3>" + i.get(text).getAsString() + "</body></html>";
		i.addProperty(urlKey, s.publish(kind + "_" + i.get("Id").getAsString() + ".html", html.getBytes(StandardCharsets.UTF_8)));
		return i;
	}

	static void register(StubServer s) {
		NewsApi a = new NewsApi(s);
		s.api("/api/news/getNews", r -> obj("news", r.user() == null ? List.of()
				: page(a.news, r.intParam(1, "page", "Page"), r.intParam(10, "pageSize", "pagesize"), 1)));
		s.api("/api/getSilkBags", r -> obj("Data", page(a.bags, r.intParam(1, "Page", "page"), r.intParam(10, "pagesize", "pageSize"), 1)));
		s.api("/api/getNotices", a::notices);
		s.api("/api/notice/show", r -> {
			for (JsonObject n : a.notices) {
				if (n.get("Id").getAsInt() == r.intParam(0, "id") && "Notice".equals(n.get("Module").getAsString())) {
					return obj("Title", n.get("Title").getAsString(), "Content", n.get("Body").getAsString());
				}
			}
			return Reply.status(404, "no such notice");
		});
	}

	/** The notices meant for the person (those without "Users" for everyone); without a usercode, only those. */
	private Object notices(Req r) {
		String code = r.user() == null ? null : info(r.user()).get("UserCode").getAsString();
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject n : notices) {
			if (!n.has("Users") || code != null && n.getAsJsonArray("Users").contains(new JsonPrimitive(code))) {
				mine.add(n);
			}
		}
		List<Object> out = new ArrayList<>();
		for (JsonObject n : page(mine, r.intParam(1, "page", "Page"), r.intParam(10, "pageSize", "pagesize"), 1)) {
			out.add(obj("Module", n.get("Module"), "ModuleId", n.get("ModuleId"), "Title", n.get("Title"), "SubTitle", n.get("SubTitle"),
					"AddTime", n.get("AddTime"), "ImageUrl", n.get("ImageUrl"), "Content", n.get("Content"), "Sorts", n.get("Sorts")));
		}
		return obj("Res", 1, "NoticeCount", mine.size(), "Notices", out);
	}
}
