/*
 * Posts and replies from the forum seed are kept as mutable JSON objects in two in-memory lists,
 * and the routes registered in register read or edit those same objects, so likes, adoptions, new
 * replies and deletions show up in later responses for as long as this instance lives. nextId
 * starts at the highest ArtID across both lists and is pre-incremented for each new post or reply,
 * so posts and replies draw IDs from one sequence. The list, search, tag and user routes differ
 * only in the predicate handed to page, which sorts matching posts by ArtID descending, drops
 * those above firstArtID when it is positive, and slices the result with StubServer.page before
 * article and entity shape each post and its replies. publish reads fields and files through
 * multipart, which falls back to the plain request parameters when the Content-Type has no
 * boundary, and stores each uploaded file through the server's publish call. jumpInfo stays apart
 * from this state and reads the study seed on each call.
 */
package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The forum (Config.GETFORUMLIST ... PUBLISHURL) and the study-article jump of linked posts. Seed: seed/forum.json
 * "Posts" (top level; server keys Essence and Likes, the liking UserIds), "Replies" (ParentID = post, ReplyID =
 * post or the reply answered). Authors are the users of users.json by UserId. Lists are newest
 * first; a firstArtID other than 0 pins the snapshot its page 1 showed (later posts stay out of later pages).
 */
final class ForumApi {
	private final StubServer s;
	private final List<JsonObject> posts = new ArrayList<>();
	private final List<JsonObject> replies = new ArrayList<>();
	private int nextId;

	private ForumApi(StubServer s) {
		this.s = s;
		JsonObject seed = s.seed("forum").getAsJsonObject();
		seed.getAsJsonArray("Posts").forEach(e -> posts.add(e.getAsJsonObject()));
		seed.getAsJsonArray("Replies").forEach(e -> replies.add(e.getAsJsonObject()));
		for (JsonObject o : all()) {
			nextId = Math.max(nextId, o.get("ArtID").getAsInt());
		}
	}

	static void register(StubServer s) {
		ForumApi f = new ForumApi(s);
		s.api("/api/Article/Get", f::list);
		s.api("/api/Article/Search", r -> f.search(r, r.intParam(0, "userID"), f.keyword(r.param("queryKey"))));
		s.api("/api/Article/SearchByTag", r -> f.search(r, r.intParam(0, "userId"), f.tag(r.param("tagName"))));
		s.api("/api/Article/GetUserList", f::userList);
		s.api("/api/Article/GetArtDetail", f::detail);
		s.api("/api/Article/LikeNew", f::like);
		s.api("/api/Article/ReplyNew", f::reply);
		s.api("/api/Article/Adopt", f::adopt);
		s.api("/api/Article/Remove", f::remove);
		s.api("/api/Article/PostNew", f::publish);
		s.api("/api/Study/GetStudyJumpInfo", f::jumpInfo);
	}

	private List<JsonObject> all() {
		List<JsonObject> l = new ArrayList<>(posts);
		l.addAll(replies);
		return l;
	}

	private JsonObject post(int id) {
		return posts.stream().filter(p -> p.get("ArtID").getAsInt() == id).findFirst().orElse(null);
	}

	private JsonObject replyOf(int id) {
		return replies.stream().filter(p -> p.get("ArtID").getAsInt() == id).findFirst().orElse(null);
	}

	private List<JsonObject> repliesOf(int postId) {
		return replies.stream().filter(p -> p.get("ParentID").getAsInt() == postId)
				.sorted(Comparator.comparingInt(p -> p.get("ArtID").getAsInt())).collect(Collectors.toList());
	}

	private JsonObject user(int id) {
		for (JsonObject u : s.users()) {
			if (info(u).get("UserId").getAsInt() == id) {
				return info(u);
			}
		}
		return null;
	}

	private static String str(JsonObject o, String k, String def) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
	}

	private static int num(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsInt() : 0;
	}

	private static boolean adopted(JsonObject o) {
		return o.has("IsAdopt") && o.get("IsAdopt").getAsBoolean();
	}

	private static List<Integer> likes(JsonObject p) {
		if (!p.has("Likes")) {
			p.add("Likes", new JsonArray());
		}
		List<Integer> l = new ArrayList<>();
		p.getAsJsonArray("Likes").forEach(e -> l.add(e.getAsInt()));
		return l;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** A post or reply as the app's ForumEnitity, seen by the viewer. */
	private Map<String, Object> entity(JsonObject o, int viewer) {
		JsonObject u = user(o.get("UserID").getAsInt());
		boolean post = !o.has("ParentID");
		List<Integer> likes = post ? likes(o) : new ArrayList<>();
		List<Object> files = new ArrayList<>();
		JsonArray af = o.has("ArticleFile") ? o.getAsJsonArray("ArticleFile") : new JsonArray();
		for (int i = 0; i < af.size(); i++) {
			JsonObject f = af.get(i).getAsJsonObject();
			files.add(obj("FileID", o.get("ArtID").getAsInt() * 100 + i + 1, "Sorts", i + 1, "FilePath", str(f, "FilePath", ""),
					"ArtID", o.get("ArtID").getAsInt(), "UserID", o.get("UserID").getAsInt(), "Thumbnail", str(f, "Thumbnail", null)));
		}
		return obj("ArtID", o.get("ArtID").getAsInt(), "Content", str(o, "Content", ""), "CreateTime", str(o, "CreateTime", ""),
				"ReplyNum", post ? repliesOf(o.get("ArtID").getAsInt()).size() : 0, "Tag", str(o, "Tag", ""),
				"IsAdopt", adopted(o), "Reward", num(o, "Reward"), "ImgUrl", "", "City", u == null ? "" : str(u, "City", ""),
				"ParentID", num(o, "ParentID"), "AuthorId", o.get("UserID").getAsInt(), "Author", u == null ? "" : str(u, "UserName", ""),
				"ReplyID", num(o, "ReplyID"), "HeadImgUrl", u == null ? "" : str(u, "HeadImage", ""), "ClkGoodNum", likes.size(),
				"CityId", 0, "RepID", 0, "FileType", num(o, "FileType"), "ArticleFile", files,
				"NickName", u == null ? "" : str(u, "NikeName", ""), "UserID", o.get("UserID").getAsInt(),
				"IsLike", likes.contains(viewer) ? 1 : 0, "LinkUrl", str(o, "LinkUrl", ""),
				"ModuleId", str(o, "ModuleId", ""), "Module", str(o, "Module", "0"));
	}

	/** A post as the app's Aritcle: the post, its replies, the likers as StoreCode_RealName. */
	private Map<String, Object> article(JsonObject p, int viewer) {
		List<Object> rs = new ArrayList<>();
		repliesOf(p.get("ArtID").getAsInt()).forEach(r -> rs.add(entity(r, viewer)));
		List<String> names = new ArrayList<>();
		for (int id : likes(p)) {
			JsonObject u = user(id);
			if (u != null) {
				names.add(str(u, "StoreCode", "") + "_" + str(u, "UserName", ""));
			}
		}
		return obj("Article", entity(p, viewer), "ListReplay", rs, "ClkGoodUsers", names, "LikeStatus", likes(p).contains(viewer));
	}

	/** Page of the posts that pass, newest first, within the snapshot of firstArtID. */
	private List<Object> page(Req r, Predicate<JsonObject> filter, int viewer) {
		int first = r.intParam(0, "firstArtID");
		List<JsonObject> l = posts.stream().filter(filter).filter(p -> first <= 0 || p.get("ArtID").getAsInt() <= first)
				.sorted(Comparator.comparingInt((JsonObject p) -> p.get("ArtID").getAsInt()).reversed()).collect(Collectors.toList());
		List<Object> out = new ArrayList<>();
		StubServer.page(l, r.intParam(1, "page"), r.intParam(10, "pageSize"), 1).forEach(p -> out.add(article(p, viewer)));
		return out;
	}

	/** All three lists in one reply (the reward tab takes its anchor from listArtNew). */
	private Object list(Req r) {
		int viewer = r.intParam(0, "userId");
		return obj("ServerTime", now(), "listArtNew", page(r, p -> true, viewer),
				"listArtEssence", page(r, p -> p.has("Essence") && p.get("Essence").getAsBoolean(), viewer),
				"listArtRewards", page(r, p -> num(p, "Reward") > 0, viewer));
	}

	private Predicate<JsonObject> keyword(String key) {
		String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
		return p -> {
			JsonObject u = user(p.get("UserID").getAsInt());
			return (str(p, "Content", "") + "\n" + str(p, "Tag", "") + "\n" + (u == null ? "" : str(u, "NikeName", "")))
					.toLowerCase(Locale.ROOT).contains(k);
		};
	}

	/** "已采纳": posts with an adopted answer; "未采纳": rewarded posts still open; else posts carrying the tag. */
	private Predicate<JsonObject> tag(String name) {
		if ("已采纳".equals(name)) {
			return ForumApi::adopted;
		}
		if ("未采纳".equals(name)) {
			return p -> num(p, "Reward") > 0 && !adopted(p);
		}
		return p -> Arrays.asList(str(p, "Tag", "").split(",")).contains(name);
	}

	private Object search(Req r, int viewer, Predicate<JsonObject> filter) {
		return obj("Search", page(r, filter, viewer));
	}

	private Object userList(Req r) {
		int owner = r.intParam(0, "userID");
		return obj("listArtMy", page(r, p -> p.get("UserID").getAsInt() == owner, owner));
	}

	private Object detail(Req r) {
		JsonObject p = post(r.intParam(0, "ArtID"));
		return p == null ? obj("Success", false, "Message", "帖子不存在或已删除", "Data", null)
				: obj("Success", true, "Message", "", "Data", article(p, r.intParam(0, "userId")));
	}

	private Object like(Req r) {
		JsonObject p = post(r.intParam(0, "ArtID"));
		int viewer = r.intParam(0, "userID");
		if (p == null || user(viewer) == null) {
			return obj("Succ", "0", "message", p == null ? "帖子不存在或已删除" : "用户不存在");
		}
		if (likes(p).contains(viewer)) {
			return obj("Succ", "0", "message", "已经点过赞");
		}
		p.getAsJsonArray("Likes").add(viewer);
		return obj("Succ", "1");
	}

	private Object reply(Req r) {
		JsonObject in = r.json("postjson");
		JsonObject p = in == null ? null : post(num(in, "ParentID"));
		if (p == null) {
			return obj("Succ", "0", "message", "帖子不存在或已删除");
		}
		int target = num(in, "ReplyID");
		JsonObject answered = replyOf(target);
		String content = str(in, "Content", "").trim();
		if (user(num(in, "UserID")) == null || content.isEmpty()
				|| target != num(in, "ParentID") && (answered == null || num(answered, "ParentID") != num(in, "ParentID"))) {
			return obj("Succ", "0", "message", "回复失败");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("ArtID", ++nextId);
		reply.addProperty("ParentID", num(in, "ParentID"));
		reply.addProperty("ReplyID", target);
		reply.addProperty("UserID", num(in, "UserID"));
		reply.addProperty("CreateTime", now());
		reply.addProperty("Content", content);
		replies.add(reply);
		return obj("Succ", "1", "ArtInfo", entity(reply, num(in, "UserID")));
	}

	/** The post's author adopts another user's reply on a rewarded post, once. */
	private Object adopt(Req r) {
		JsonObject reply = replyOf(r.intParam(0, "ArtID"));
		JsonObject p = reply == null ? null : post(num(reply, "ParentID"));
		int viewer = r.intParam(0, "userId");
		String fault = p == null ? "回复不存在" : num(p, "UserID") != viewer ? "只有楼主可以采纳" : num(p, "Reward") <= 0 ? "该帖没有悬赏"
				: adopted(p) ? "该帖已采纳过回复" : num(reply, "UserID") == viewer ? "不能采纳自己的回复" : null;
		if (fault != null) {
			return obj("Success", false, "Message", fault);
		}
		p.addProperty("IsAdopt", true);
		reply.addProperty("IsAdopt", true);
		return obj("Success", true, "Message", "");
	}

	/** The author deletes a post with its replies. */
	private Object remove(Req r) {
		JsonObject p = post(r.intParam(0, "ArtID"));
		if (p == null || num(p, "UserID") != r.intParam(0, "UserID")) {
			return obj("Succ", "0", "message", "只能删除自己的帖子");
		}
		posts.remove(p);
		replies.removeIf(x -> num(x, "ParentID") == num(p, "ArtID"));
		return obj("Succ", "1");
	}

	/**
	 * Multipart (FileUpload): the fields of NetAccessor.getPublishedProblem and at most one part "file". ArtID 0
	 * makes a new post, another ArtID adds the file to that post of the author. Images make FileType 1, other files
	 * a video (2). Replies {"Succ":"1","ArtID":id}.
	 */
	private Object publish(Req r) throws Exception {
		Map<String, String> f = new HashMap<>();
		Map<String, byte[]> file = new HashMap<>();
		multipart(r, f, file);
		int author = Integer.parseInt(f.getOrDefault("AuthorId", "0"));
		int id = Integer.parseInt(f.getOrDefault("ArtID", "0"));
		int reward = Integer.parseInt(f.getOrDefault("Reward", "0"));
		JsonObject p;
		if (id == 0) {
			String content = f.getOrDefault("Content", "").trim();
			if (user(author) == null || content.isEmpty() || reward < 0) {
				return obj("Succ", "0", "message", "发布失败");
			}
			p = new JsonObject();
			p.addProperty("ArtID", ++nextId);
			p.addProperty("UserID", author);
			p.addProperty("CreateTime", now());
			p.addProperty("Content", content);
			p.addProperty("Tag", f.getOrDefault("Tag", "").trim());
			p.addProperty("Reward", reward);
			posts.add(p);
		} else {
			p = post(id);
			if (p == null || num(p, "UserID") != author) {
				return obj("Succ", "0", "message", "帖子不存在或已删除");
			}
		}
		for (Map.Entry<String, byte[]> e : file.entrySet()) {
			boolean image = e.getKey().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|bmp|webp)");
			if (!p.has("ArticleFile")) {
				p.add("ArticleFile", new JsonArray());
			}
			JsonArray files = p.getAsJsonArray("ArticleFile");
			JsonObject af = new JsonObject();
			af.addProperty("FilePath", s.publish("forum/" + p.get("ArtID").getAsInt() + "_" + (files.size() + 1) + "_" + e.getKey(), e.getValue()));
			files.add(af);
			p.addProperty("FileType", image ? 1 : 2);
		}
		return obj("Succ", "1", "ArtID", p.get("ArtID").getAsInt());
	}

	/** Splits a multipart/form-data body into text fields and files (by file name). */
	private static void multipart(Req r, Map<String, String> fields, Map<String, byte[]> files) {
		String type = r.ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			fields.putAll(r.params());
			return;
		}
		String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String body = new String(r.body(), StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			Matcher fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (fname.find()) {
				files.put(fname.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
			} else if (name.find()) {
				fields.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** The study article a post links to, from the study area's seed (seed/study.json; its page is study_ID.html). */
	private Object jumpInfo(Req r) {
		JsonObject st = s.seed("study").getAsJsonObject();
		String code = r.param("usercode") == null ? "" : r.param("usercode").toUpperCase(Locale.ROOT);
		for (JsonElement e : st.getAsJsonArray("Articles")) {
			JsonObject a = e.getAsJsonObject();
			if (!str(a, "ID", "").equals(r.param("id"))) {
				continue;
			}
			String classify = "", typeName = "";
			for (Map.Entry<String, JsonElement> tab : st.getAsJsonObject("Types").entrySet()) {
				for (JsonElement t : tab.getValue().getAsJsonArray()) {
					if (num(t.getAsJsonObject(), "ID") == num(a, "TypeID")) {
						classify = tab.getKey();
						typeName = str(t.getAsJsonObject(), "TypeName", "");
					}
				}
			}
			return obj("Success", true, "Message", "", "Data", obj("TarUrl", s.fileUrl("study_" + num(a, "ID") + ".html"), "ID", num(a, "ID"),
					"Title", str(a, "Title", ""), "TypeId", str(a, "TypeID", ""), "TypeName", typeName,
					"CollectNum", str(a, "Favorites", "0"), "GoodNum", str(a, "LikeNumber", "0"), "Classify", classify,
					"IsFavorites", marked(st, "Favorites", code, a) ? 1 : 0, "IsLike", marked(st, "Likes", code, a) ? 1 : 0,
					"ViewNumber", num(a, "ViewNumber")));
		}
		return obj("Success", false, "Message", "文章不存在");
	}

	private static boolean marked(JsonObject study, String kind, String code, JsonObject a) {
		JsonObject m = study.getAsJsonObject(kind);
		return m.has(code) && m.getAsJsonArray(code).contains(a.get("ID"));
	}
}
