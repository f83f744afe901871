package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The personal centre and settings: nickname, e-mail, platform binding and head image change the user's record
 * (so the next login shows them; the e-mail goes to "_Email", a platform's id to "_QQ"/"_WeiXin"/"_WeiBo"),
 * feedback is kept in the user's "_Feedback", pictures are served under /files/. Also the weekly recommendations
 * (seed/settings.json) with their pages, and the update: seed/files/version.xml and the apk Elearning.apk.
 */
final class SettingsApi {
	private static final String PHONE = "1\\d{10}";

	static void register(StubServer s) {
		List<JsonObject> bags = new ArrayList<>();
		s.seed("settings").getAsJsonObject().getAsJsonArray("SilkBags").forEach(e -> bags.add(e.getAsJsonObject()));
		int[] pictures = {0};
		s.publish("Elearning.apk", StubServer.zip(Map.of("AndroidManifest.xml", "<manifest/>".getBytes(StandardCharsets.UTF_8))));
		s.api("/api/user/updatenikename", r -> {
			String name = r.param("nikename");
			if (r.user() == null || name == null || name.trim().isEmpty()) {
				return obj("Res", 0);
			}
			info(r.user()).addProperty("NikeName", name.trim());
			return obj("Res", 1);
		});
		s.api("/api/user/updateEmail", r -> {
			String email = r.param("email");
			if (r.user() == null || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return obj("Success", false, "Message", "邮箱格式不正确", "Data", "0");
			}
			r.user().addProperty("_Email", email);
			return obj("Success", true, "Message", "", "Data", "1");
		});
		s.api("/api/user/updateAgentInfo", r -> {
			String type = r.param("type"), id = r.param("agentcode");
			if (r.user() == null || id == null || !List.of("QQ", "WeiXin", "WeiBo").contains(type)) {
				return obj("Res", -1);
			}
			info(r.user()).addProperty(type, id.isEmpty() ? 0 : 1);
			r.user().addProperty("_" + type, id);
			return obj("Res", 1);
		});
		s.api("/api/user/uploadUserImg", r -> {
			JsonObject o = r.json("postjson");
			byte[] image = o == null || !o.has("base64") ? null : picture(o.get("base64").getAsString());
			if (r.user() == null || image == null) {
				return obj("Res", -1, "Message", "上传头像失败");
			}
			String url = s.publish("head_" + r.userCode().toUpperCase() + "_" + ++pictures[0] + ".jpg", image);
			info(r.user()).addProperty("HeadImage", url);
			return obj("Res", 1, "HeaderImage", url);
		});
		s.api("/api/feedback/add", r -> {
			JsonObject o = r.json("postjson");
			String question = o == null || !o.has("Question") ? "" : o.get("Question").getAsString().trim();
			String phone = o == null || !o.has("Telephone") ? "" : o.get("Telephone").getAsString().trim();
			if (r.user() == null || question.isEmpty() || !phone.matches(PHONE)) {
				return obj("Res", 0, "Message", "请填写问题和正确的手机号");
			}
			JsonArray images = new JsonArray();
			for (String part : o.has("Base64") ? o.get("Base64").getAsString().split(",") : new String[0]) {
				byte[] image = part.isEmpty() ? null : picture(part);
				if (image == null && !part.isEmpty()) {
					return obj("Res", 0, "Message", "图片无法识别");
				}
				if (image != null) {
					images.add(s.publish("feedback_" + ++pictures[0] + ".jpg", image));
				}
			}
			JsonObject f = new JsonObject();
			f.addProperty("Question", question);
			f.addProperty("Telephone", phone);
			f.add("Images", images);
			f.addProperty("AddTime", LocalDateTime.now().format(PointsApi.TIME));
			if (!r.user().has("_Feedback")) {
				r.user().add("_Feedback", new JsonArray());
			}
			r.user().getAsJsonArray("_Feedback").add(f);
			return obj("Res", 1);
		});
		s.api("/api/getWeekSilkBags", r -> obj("Data", StubServer.page(bags, r.intParam(1, "page"), r.intParam(10, "pageSize"), 1)));
		s.route("/h5/silkbag", r -> {
			int i = r.intParam(0, "id") - 1;
			if (i < 0 || i >= bags.size()) {
				return Reply.status(404, "no such page");
			}
			JsonObject b = bags.get(i);
			String html = "<html><head><meta charset=\"utf-8\"><title>" + b.get("Title").getAsString() + "</title></head><body><h3>"
					+ b.get("Title").getAsString() + "</h3><p>" + b.get("Digest").getAsString() + "</p></body></html>";
			return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
		});
	}

	/** The decoded image (JPEG or PNG), or null. */
	private static byte[] picture(String base64) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(base64);
			boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
			boolean png = b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
			return jpeg || png ? b : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
