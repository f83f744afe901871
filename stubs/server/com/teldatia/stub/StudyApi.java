package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;
import static com.teldatia.stub.StubServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 学习实践: the four tabs of article types (GetStudyTypeListData), a type's articles (GetStudyInfo), the search over
 * titles and subtitles (Search), each person's likes and favourites (ClickGood, Favorites: flag 1 adds, -1 takes
 * back, counted once per person), their favourites newest first (MyFavorites) and the views (ViewStudy). Each
 * article's page is served at its Contents URL. Seed: seed/study.json "Types" (tab → types), "Articles" (newest
 * first, with TypeID and the counts), "Likes" and "Favorites" (UserCode → article IDs, newest first).
 */
final class StudyApi {
	private final JsonObject types;
	private final List<JsonObject> articles = new ArrayList<>();
	private final Map<String, Map<String, List<Integer>>> marks = new HashMap<>();

	private StudyApi(StubServer s) {
		JsonObject seed = s.seed("study").getAsJsonObject();
		types = seed.getAsJsonObject("Types");
		for (JsonElement e : seed.getAsJsonArray("Articles")) {
			JsonObject a = e.getAsJsonObject();
			String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + a.get("Title").getAsString() + "</h3><p>"
					+ a.get("SubTitle").getAsString() + "</p><p>" + a.get("AddTime").getAsString() + "</p></body></html>";
			a.addProperty("Contents", s.publish("study_" + a.get("ID").getAsInt() + ".html", html.getBytes(StandardCharsets.UTF_8)));
			articles.add(a);
		}
		for (String kind : List.of("Likes", "Favorites")) {
			Map<String, List<Integer>> m = new HashMap<>();
			seed.getAsJsonObject(kind).entrySet().forEach(u -> {
				List<Integer> ids = new ArrayList<>();
				u.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
				m.put(u.getKey().toUpperCase(), ids);
			});
			marks.put(kind, m);
		}
	}

	static void register(StubServer s) {
		StudyApi a = new StudyApi(s);
		s.api("/api/Study/GetStudyTypeListData", r -> obj("Success", true, "Message", "", "Data", a.types));
		s.api("/api/Study/GetStudyInfo", r -> obj("Study", a.list(r, x -> x.get("TypeID").getAsInt() == r.intParam(0, "TypeID"))));
		s.api("/api/Study/Search", r -> {
			String key = r.param("queryKey") == null ? "" : r.param("queryKey").trim();
			return obj("Search", a.list(r, x -> !key.isEmpty()
					&& (x.get("Title").getAsString().contains(key) || x.get("SubTitle").getAsString().contains(key))));
		});
		s.api("/api/Study/MyFavorites", r -> {
			List<JsonObject> mine = new ArrayList<>();
			a.ids("Favorites", r).forEach(id -> mine.add(a.article(id)));
			return obj("MyFavorites", a.view(page(mine, r.intParam(1, "Page", "page"), r.intParam(10, "pagesize", "PageSize"), 1), r));
		});
		s.api("/api/Study/ClickGood", r -> a.mark(r, "Likes", "LikeNumber"));
		s.api("/api/Study/Favorites", r -> a.mark(r, "Favorites", "Favorites"));
		s.api("/api/Study/ViewStudy", r -> {
			JsonObject x = a.article(r.intParam(0, "ID"));
			if (x != null) {
				x.addProperty("ViewNumber", x.get("ViewNumber").getAsInt() + 1);
			}
			return obj("Success", x != null);
		});
	}

	private JsonObject article(int id) {
		return articles.stream().filter(x -> x.get("ID").getAsInt() == id).findFirst().orElse(null);
	}

	/** The person's list of the kind (empty and unkept for someone not in users.json). */
	private List<Integer> ids(String kind, Req r) {
		return r.user() == null ? new ArrayList<>()
				: marks.get(kind).computeIfAbsent(info(r.user()).get("UserCode").getAsString().toUpperCase(), k -> new ArrayList<>());
	}

	private List<JsonObject> list(Req r, Predicate<JsonObject> which) {
		List<JsonObject> all = new ArrayList<>();
		articles.stream().filter(which).forEach(all::add);
		return view(page(all, r.intParam(1, "Page", "page"), r.intParam(10, "PageSize", "pageSize"), 1), r);
	}

	/** Copies with the person's IsLike / IsFavorites. */
	private List<JsonObject> view(List<JsonObject> items, Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject x : items) {
			JsonObject o = x.deepCopy();
			o.addProperty("IsLike", ids("Likes", r).contains(x.get("ID").getAsInt()) ? 1 : 0);
			o.addProperty("IsFavorites", ids("Favorites", r).contains(x.get("ID").getAsInt()) ? 1 : 0);
			out.add(o);
		}
		return out;
	}

	/** flag 1 adds the person's mark (newest first) and counts it; -1 takes it back; either once only. */
	private Object mark(Req r, String kind, String count) {
		JsonObject x = article(r.intParam(0, "ID"));
		if (r.user() == null || x == null) {
			return obj("Res", -1, "Message", r.user() == null ? "用户不存在" : "文章不存在");
		}
		List<Integer> ids = ids(kind, r);
		Integer id = x.get("ID").getAsInt();
		boolean add = r.intParam(1, "flag") > 0;
		if (add != ids.contains(id)) {
			if (add) {
				ids.add(0, id);
			} else {
				ids.remove(id);
			}
			x.addProperty(count, x.get(count).getAsInt() + (add ? 1 : -1));
		}
		return obj("Res", 1, "Message", "");
	}
}
