package com.teldatia.stub;

import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 培训班 (net.md §1.11), every call keyed by userid = the login's YongYouUserId, which names a person of a store: the
 * class search (month of startTime, part of the course name, status codes), a store's staff not enrolled in a class
 * (with the reason one cannot be) and those enrolled, enrolment (while the class takes it, within the store's limit),
 * a store's refusal with its reason, the receipt form's options, receipts (one per enrolment, while the class takes
 * them) and their details, also read as the training notice. Seed: seed/training.json "Staff" (dealer code to people),
 * "Classes" ("_attributes": the receipt options), "Applies", "Receipts", "Rejects".
 */
final class TrainingApi {
	private final Map<String, List<JsonObject>> staff = new HashMap<>();
	private final List<JsonObject> classes, applies, receipts;
	private final Map<String, String> rejects = new HashMap<>();

	private TrainingApi(StubServer s) {
		JsonObject seed = s.seed("training").getAsJsonObject();
		seed.getAsJsonObject("Staff").entrySet().forEach(e -> staff.put(e.getKey(), objects(e.getValue())));
		classes = objects(seed.get("Classes"));
		applies = objects(seed.get("Applies"));
		receipts = objects(seed.get("Receipts"));
		objects(seed.get("Rejects")).forEach(o -> rejects.put(str(o, "classId") + "/" + str(o, "dealerCode"), str(o, "REJECT_REMARK")));
	}

	static void register(StubServer s) {
		TrainingApi t = new TrainingApi(s);
		s.api("/api/train/getTrainClassList", t::classList);
		s.api("/api/train/getTrainUserList", t::notEnrolled);
		s.api("/api/train/getApplyUserList", t::enrolled);
		s.api("/api/train/getTrainApply", t::enrol);
		s.api("/api/train/getClassReject", r -> {
			JsonObject c = t.cls(p(r, "classId"));
			if (c == null || !t.staff.containsKey(p(r, "dealerCode"))) return fail("班次或门店不存在");
			JsonObject o = new JsonObject();
			o.addProperty("REJECT_REMARK", t.rejects.getOrDefault(p(r, "classId") + "/" + p(r, "dealerCode"), ""));
			return ok(List.of(o));
		});
		s.api("/api/train/getTrainApplyReject", r -> {
			String store = t.store(p(r, "userid"));
			if (t.cls(p(r, "classid")) == null || store == null) return fail("班次或用户不存在");
			if (p(r, "rejectRemark").isEmpty()) return fail("反馈信息不能为空");
			t.rejects.put(p(r, "classid") + "/" + store, p(r, "rejectRemark"));
			return obj("Success", true, "Message", "提交成功", "Data", "");
		});
		s.api("/api/train/getReceiptAttributes", r -> {
			JsonObject c = t.cls(p(r, "classid"));
			if (c == null || t.store(p(r, "userid")) == null) return fail("班次或用户不存在");
			JsonObject o = new JsonObject();
			for (int i = 1; i <= 6; i++) {
				JsonObject a = attribute(c, i);
				o.addProperty("attribute_name" + i, str(a, "name"));
				o.add("attribute_value" + i, a.has("values") ? a.get("values").deepCopy() : new JsonArray());
			}
			return ok(List.of(o));
		});
		s.api("/api/train/getSubClassReceipt", t::receipt);
		s.api("/api/train/getReceiptDetail", t::detail);
	}

	private Object classList(Req r) {
		if (store(p(r, "userid")) == null) return fail("用户不存在");
		String month = p(r, "startTime"), status = p(r, "status");
		month = month.substring(0, Math.min(7, month.length()));
		List<String> codes = Arrays.asList(status.split(","));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : classes) {
			if (str(c, "beginDate").startsWith(month) && str(c, "courseName").contains(p(r, "courseName"))
					&& (status.isEmpty() || codes.contains(str(c, "status")))) {
				out.add(view(c));
			}
		}
		out.sort(Comparator.comparing((JsonObject c) -> str(c, "beginDate")).reversed());
		return ok(out);
	}

	private Object notEnrolled(Req r) {
		JsonObject c = cls(p(r, "classId"));
		List<JsonObject> people = staff.get(p(r, "dealerCode"));
		if (c == null || people == null) return fail("班次或门店不存在");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject x : people) {
			if (enrolment(c, str(x, "userId")) == null) {
				JsonObject u = new JsonObject();
				for (String k : new String[] {"userId", "userName", "quarterName"}) u.addProperty(k, str(x, k));
				u.addProperty("reason_str", reason(c, x));
				out.add(u);
			}
		}
		return ok(out);
	}

	private Object enrolled(Req r) {
		JsonObject c = cls(p(r, "classId", "classid"));
		String store = p(r, "dealerCode", "dealercode");
		if (c == null || !staff.containsKey(store)) return fail("班次或门店不存在");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : applies) {
			JsonObject x = person(store, str(a, "userid"));
			if (x != null && str(a, "classId").equals(str(c, "classId"))) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"classId", "userid", "applyId", "rceiptId"}) o.addProperty(k, str(a, k));
				for (String k : new String[] {"className", "courseName", "placeName", "beginDate", "endDate"}) o.addProperty(k, str(c, k));
				o.addProperty("userNmae", str(x, "userName"));
				o.addProperty("quarterName", str(x, "quarterName"));
				o.addProperty("userPhone", str(x, "userPhone"));
				out.add(o);
			}
		}
		return ok(out);
	}

	private Object enrol(Req r) {
		JsonObject c = cls(p(r, "classId"));
		String store = store(p(r, "userid"));
		if (c == null || store == null) return fail("班次或用户不存在");
		if (!List.of("1", "3").contains(str(c, "status"))) return fail("该班次当前不能报名");
		List<JsonObject> chosen = new ArrayList<>();
		for (String id : p(r, "userids").split(",")) {
			JsonObject x = person(store, id.trim());
			if (x == null) return fail("请选择本店学员");
			if (enrolment(c, id.trim()) != null) return fail(str(x, "userName") + "已报名");
			if (!reason(c, x).isEmpty()) return fail(str(x, "userName") + reason(c, x) + "，不能报名");
			if (!chosen.contains(x)) chosen.add(x);
		}
		int limit = Integer.parseInt(str(c, "dealerTrainLimit")), taken = 0;
		for (JsonObject a : applies) {
			if (str(a, "classId").equals(str(c, "classId")) && person(store, str(a, "userid")) != null) taken++;
		}
		if (taken + chosen.size() > limit) return fail("超出本店报名名额（" + limit + "人）");
		for (JsonObject x : chosen) {
			JsonObject a = new JsonObject();
			a.addProperty("applyId", String.valueOf(applies.size() + 1));
			a.addProperty("classId", str(c, "classId"));
			a.addProperty("userid", str(x, "userId"));
			a.addProperty("rceiptId", "");
			applies.add(a);
		}
		return obj("Success", true, "Message", "报名成功", "Data", "");
	}

	private Object receipt(Req r) {
		JsonObject q = r.json("postjson");
		JsonObject a = q == null ? null : find(applies, "applyId", str(q, "applyId"));
		if (a == null || !str(a, "classId").equals(str(q, "classId")) || !str(a, "userid").equals(str(q, "userId"))) {
			return fail("报名信息不存在");
		}
		JsonObject c = cls(str(a, "classId"));
		if (!str(c, "status").equals("3")) return fail("该班次当前不能填写回执");
		if (!str(a, "rceiptId").isEmpty()) return fail("该学员已填写回执");
		String arrive = str(q, "arriveDate"), back = str(q, "backDate");
		if (arrive.isEmpty() || back.isEmpty() || str(q, "trainNum").trim().isEmpty()) return fail("请将必要信息填写完整");
		if (!str(q, "mobileNo").matches("1\\d{10}")) return fail("电话号码不正确");
		if (back.compareTo(arrive) < 0) return fail("返回时间不能早于到达时间");
		for (int i = 1; i <= 6; i++) {
			JsonObject at = attribute(c, i);
			if (!str(at, "name").isEmpty() && valueName(at, str(q, "ATTRIBUTE_Value" + i)).isEmpty()) return fail("请选择" + str(at, "name"));
		}
		JsonObject rc = new JsonObject();
		rc.addProperty("receiptId", String.valueOf(receipts.size() + 1));
		rc.addProperty("applyId", str(a, "applyId"));
		for (String k : new String[] {"arriveDate", "backDate", "trainNum", "mobileNo", "Remark", "createBy"}) rc.addProperty(k, str(q, k));
		for (int i = 1; i <= 6; i++) rc.addProperty("ATTRIBUTE_Value" + i, str(q, "ATTRIBUTE_Value" + i));
		receipts.add(rc);
		a.addProperty("rceiptId", str(rc, "receiptId"));
		JsonObject d = new JsonObject();
		d.addProperty("receiptId", str(rc, "receiptId"));
		return ok(List.of(d));
	}

	private Object detail(Req r) {
		if (store(p(r, "userid")) == null) return fail("用户不存在");
		JsonObject rc = find(receipts, "receiptId", p(r, "receiptId"));
		if (rc == null) return fail("回执不存在");
		JsonObject a = find(applies, "applyId", str(rc, "applyId")), c = cls(str(a, "classId"));
		JsonObject x = person(store(str(a, "userid")), str(a, "userid")), d = view(c);
		d.addProperty("rceiptId", str(rc, "receiptId"));
		d.addProperty("userNmae", str(x, "userName"));
		d.addProperty("userPhone", str(rc, "mobileNo"));
		d.addProperty("remark", str(rc, "Remark"));
		for (String k : new String[] {"trainNum", "arriveDate", "backDate"}) d.addProperty(k, str(rc, k));
		d.addProperty("days", String.valueOf(ChronoUnit.DAYS.between(day(str(c, "beginDate")), day(str(c, "endDate"))) + 1));
		for (int i = 1; i <= 6; i++) {
			JsonObject at = attribute(c, i);
			d.addProperty("attribute_name" + i, str(at, "name"));
			d.addProperty("attribute_value" + i, valueName(at, str(rc, "ATTRIBUTE_Value" + i)));
		}
		return ok(List.of(d));
	}

	/** The class as the app reads it: without server-only keys, with the number enrolled. */
	private JsonObject view(JsonObject c) {
		JsonObject v = new JsonObject();
		c.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> v.add(e.getKey(), e.getValue().deepCopy()));
		v.addProperty("trainApplyNum", String.valueOf(applies.stream().filter(a -> str(a, "classId").equals(str(c, "classId"))).count()));
		return v;
	}

	private JsonObject cls(String id) {
		return find(classes, "classId", id);
	}

	/** The dealer code of the store the person works in; null if none. */
	private String store(String userId) {
		for (Map.Entry<String, List<JsonObject>> e : staff.entrySet()) {
			if (find(e.getValue(), "userId", userId) != null) return e.getKey();
		}
		return null;
	}

	private JsonObject person(String store, String userId) {
		return store == null || !staff.containsKey(store) ? null : find(staff.get(store), "userId", userId);
	}

	private JsonObject enrolment(JsonObject c, String userId) {
		for (JsonObject a : applies) {
			if (str(a, "classId").equals(str(c, "classId")) && str(a, "userid").equals(userId)) return a;
		}
		return null;
	}

	/** Why the person cannot take the class, "" if they can. */
	private static String reason(JsonObject c, JsonObject person) {
		return Arrays.asList(str(c, "quarterNames").split(",")).contains(str(person, "quarterName")) ? "" : "岗位不符";
	}

	/** The class's receipt option number i (1 to 6); an empty object if it has none. */
	private static JsonObject attribute(JsonObject c, int i) {
		JsonArray all = c.getAsJsonArray("_attributes");
		return i <= all.size() ? all.get(i - 1).getAsJsonObject() : new JsonObject();
	}

	private static String valueName(JsonObject attribute, String valueId) {
		JsonObject v = attribute.has("values") ? find(objects(attribute.get("values")), "valueId", valueId) : null;
		return v == null ? "" : str(v, "valueName");
	}

	private static LocalDate day(String dateTime) {
		return LocalDate.parse(dateTime.substring(0, 10));
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (str(o, key).equals(value)) return o;
		}
		return null;
	}

	private static List<JsonObject> objects(JsonElement array) {
		List<JsonObject> out = new ArrayList<>();
		array.getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject()));
		return out;
	}

	private static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	/** The first of the named params, trimmed; "" if none. */
	private static String p(Req r, String... names) {
		String v = r.param(names);
		return v == null ? "" : v.trim();
	}

	/** Success with the list; an empty list goes out as "" (none), as the app expects. */
	private static Object ok(List<JsonObject> data) {
		return obj("Success", true, "Message", "获取成功", "Data", data.isEmpty() ? "" : data);
	}

	private static Object fail(String message) {
		return obj("Success", false, "Message", message, "Data", "");
	}
}
