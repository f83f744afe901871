package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The course centre on the course state of {@link CourseApi}: views and likes (GoodOrViewCourse), study time from
 * the players (SaveUserReadHistory, SaveH5CourseStudyHistory; the next GetCourseStudyTimebyUserCode hands it back)
 * and the quiz after a course (GetPracQuesListOfCourse, SubmitCoursePracAnswer, scored here against QAnswer; a
 * first pass books the course's Mark as points). Seed: seed/coursecenter.json ("Practice": CourseId → paper,
 * "PassScore", "Passed": UserCode → CourseIds). Course files are the seed/files/course/ files that courses.json names.
 */
final class CourseCenterApi {
	private final CourseApi courses;
	private final JsonObject practice;
	private final int passScore;
	private final Map<String, Set<Integer>> passed = new HashMap<>();
	private final StubServer s;

	private CourseCenterApi(StubServer s) {
		this.s = s;
		courses = CourseApi.of(s);
		JsonObject seed = s.seed("coursecenter").getAsJsonObject();
		practice = seed.getAsJsonObject("Practice");
		passScore = seed.get("PassScore").getAsInt();
		seed.getAsJsonObject("Passed").entrySet().forEach(e -> {
			Set<Integer> ids = new HashSet<>();
			e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
			passed.put(e.getKey(), ids);
		});
	}

	static void register(StubServer s) {
		CourseCenterApi c = new CourseCenterApi(s);
		s.api("/api/Courses/GoodOrViewCourse", c::goodOrView);
		s.api("/api/Courses/SaveUserReadHistory", c::readHistory);
		s.api("/api/Courses/SaveH5CourseStudyHistory", c::h5History);
		s.api("/api/Course/GetPracQuesListOfCourse", c::questions);
		s.api("/api/Course/SubmitCoursePracAnswer", c::submit);
	}

	private static Object fail(String message) {
		return obj("Success", false, "Message", message);
	}

	private static String code(Req r) {
		JsonObject u = r.user();
		return u == null ? null : info(u).get("UserCode").getAsString();
	}

	/** flag 1 counts a view, flag 2 a like (once per person). */
	private Object goodOrView(Req r) {
		CourseApi.Course c = courses.course(r.intParam(0, "CourseId"));
		String code = code(r);
		if (c == null || code == null) {
			return fail("课程不存在");
		}
		if (r.intParam(0, "flag") == 1) {
			c.Views++;
		} else if (r.intParam(0, "flag") == 2) {
			c.Likers.add(code.toUpperCase());
		}
		return obj("Success", true, "Message", "", "Data", obj("CNum", c.Views, "GNum", c.Likers.size()));
	}

	/** Video: the minutes reached (never less than before, at most the file's length); pictures: pages 1..UseTime read. */
	private Object readHistory(Req r) {
		JsonObject p = r.json("postjson");
		String code = code(r);
		CourseApi.Item item = p == null ? null : courses.item(p.get("CourseItemId").getAsInt());
		CourseApi.CFile f = p == null ? null : courses.file(p.get("FileId").getAsInt());
		if (code == null || item == null || f == null) {
			return fail("提交失败");
		}
		int use = p.get("UseTime").getAsInt();
		if ("0".equals(item.FileType)) {
			item.Files.stream().filter(x -> x.Sorts <= use).forEach(x -> courses.setStudied(code, x.FileID, x.TimeCounts));
		} else {
			courses.setStudied(code, f.FileID, Math.min(f.TimeCounts, Math.max(use, courses.studied(code, f.FileID))));
		}
		return obj("Success", true, "Message", "提交成功");
	}

	/** H5: the minutes of this visit are added to the file's time (at most its length); the total goes back. */
	private Object h5History(Req r) {
		JsonObject p = r.json("postjson");
		String code = code(r);
		CourseApi.CFile f = p == null ? null : courses.file(p.get("FileId").getAsInt());
		if (code == null || f == null) {
			return fail("提交失败");
		}
		int total = Math.min(f.TimeCounts, courses.studied(code, f.FileID) + Math.max(0, p.get("UseTime").getAsInt()));
		courses.setStudied(code, f.FileID, total);
		return obj("Success", true, "Message", "提交成功", "Data", obj("FileId", f.FileID, "CourseId", p.get("CourseId").getAsInt(),
				"ItemId", p.get("ItemId").getAsInt(), "StudyTimeCounts", total));
	}

	private JsonObject paper(String courseId) {
		return courseId == null ? null : practice.getAsJsonObject(courseId.trim());
	}

	private Object questions(Req r) {
		JsonObject paper = paper(r.param("courseid"));
		if (code(r) == null || paper == null) {
			return fail("该课程暂无测试题");
		}
		JsonObject data = paper.deepCopy();
		data.addProperty("CourseId", r.param("courseid").trim());
		data.addProperty("QuNum", String.valueOf(paper.getAsJsonArray("Questions").size()));
		return obj("Success", true, "Message", "", "Data", data);
	}

	/** Each answer is checked against the paper's QAnswer; the app's own counts are not trusted. */
	private Object submit(Req r) {
		JsonObject p = r.json("postjson");
		String code = code(r);
		JsonObject paper = p == null || !p.has("CourseId") ? null : paper(p.get("CourseId").getAsString());
		if (code == null || paper == null) {
			return fail("提交失败");
		}
		Map<String, String> answers = new HashMap<>();
		if (p.has("Answers")) {
			for (JsonElement a : p.getAsJsonArray("Answers")) {
				JsonObject o = a.getAsJsonObject();
				answers.put(o.get("Qid").getAsString(), o.has("AnswerValue") ? o.get("AnswerValue").getAsString() : "");
			}
		}
		int total = 0, right = 0, score = 0;
		for (JsonElement e : paper.getAsJsonArray("Questions")) {
			JsonObject q = e.getAsJsonObject();
			total++;
			if (q.get("QAnswer").getAsString().equals(answers.get(q.get("QID").getAsString()))) {
				right++;
				score += q.get("Score").getAsInt();
			}
		}
		int courseId = p.get("CourseId").getAsInt();
		boolean pass = score >= passScore;
		int integral = 0;
		if (pass && passed.computeIfAbsent(code.toUpperCase(), k -> new HashSet<>()).add(courseId)) {
			CourseApi.Course c = courses.course(courseId);
			integral = c == null ? 0 : c.Mark;
			PointsApi.of(s).add(code, "课后测试", integral, "通过课后测试" + (c == null ? "" : "《" + c.CourseName + "》"));
		}
		int secs = p.has("TotalTime") ? Integer.parseInt(p.get("TotalTime").getAsString().trim()) : 0;
		return obj("Success", true, "Message", "", "Data", obj("TotalNum", "" + total, "RightNum", "" + right,
				"WrongNum", "" + (total - right), "UseTime", secs / 60 + "分" + secs % 60 + "秒", "Score", "" + score,
				"Integral", "" + integral, "Message", pass ? "恭喜通过测试" : "未通过，请再接再厉", "Passed", pass));
	}
}
