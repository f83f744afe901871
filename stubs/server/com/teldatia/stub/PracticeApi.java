package com.teldatia.stub;

import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Personal practice (papers, postanswer), exams (list, questions, submit, results) and the PK WebSocket server.
 * Seed: seed/practice.json; per-user states keyed by UserCode. Answers are scored here against the seed's
 * Answer/QAnswer; the app's own counts are not trusted.
 */
final class PracticeApi {
	private final JsonObject seed;
	private final JsonObject paperState;
	private final JsonObject examResults;

	private PracticeApi(StubServer s) {
		seed = s.seed("practice").getAsJsonObject();
		paperState = seed.getAsJsonObject("PaperState");
		examResults = seed.getAsJsonObject("ExamResults");
	}

	static void register(StubServer s) {
		PracticeApi p = new PracticeApi(s);
		s.api("/api/question/getPracTypeList", p::papers);
		s.api("/api/getPracQuestion", r -> obj("Questions", p.find("Papers", "PaperId", r.param("paperid")).get("Questions")));
		s.api("/api/questions/postanswer", p::postAnswer);
		s.api("/api/Exam/GetExamList", p::exams);
		s.api("/api/Exam/GetQuesOfExam", p::examQuestions);
		s.api("/api/exam/submit", p::submit);
		s.api("/api/Exam/GetExamResult", r -> obj("Success", true, "Message", "",
				"Data", userMap(p.examResults, r.userCode()).get(r.param("examid"))));
		PkServer.start(s, p.seed.getAsJsonObject("Pk"));
	}

	/** The entry of the seed list whose key has the value; an empty object if none. */
	private JsonObject find(String list, String key, String value) {
		for (JsonElement e : seed.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return new JsonObject();
	}

	private static JsonObject userMap(JsonObject byUser, String code) {
		String key = code == null ? "" : code.toUpperCase();
		if (!byUser.has(key)) {
			byUser.add(key, new JsonObject());
		}
		return byUser.getAsJsonObject(key);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Papers with the user's state: Passed 0 never taken, 1 taken not passed, 2 passed; ExamTime = last attempt. */
	private Object papers(Req r) {
		JsonObject mine = userMap(paperState, r.userCode());
		List<Object> list = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("Papers")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject st = mine.has(str(p, "PaperId")) ? mine.getAsJsonObject(str(p, "PaperId")) : new JsonObject();
			list.add(obj("PaperId", p.get("PaperId"), "PaperName", p.get("PaperName"), "Passed", st.has("Passed") ? st.get("Passed") : 0,
					"QuNum", p.getAsJsonArray("Questions").size(), "ExamTime", str(st, "ExamTime")));
		}
		return obj("Papers", list);
	}

	/** Form field result = PostAnswer (answers: Qid, AnswerValue); Score in percent, Result 1 = passed. */
	private Object postAnswer(Req r) {
		JsonObject post = r.json("result");
		JsonObject paper = find("Papers", "PaperId", str(post, "PaperId"));
		JsonArray qs = paper.getAsJsonArray("Questions");
		JsonArray answers = post.has("answers") && post.get("answers").isJsonArray() ? post.getAsJsonArray("answers") : new JsonArray();
		int right = 0, submitted = 0;
		for (JsonElement a : answers) {
			String value = str(a.getAsJsonObject(), "AnswerValue");
			if (value.isEmpty()) {
				continue;
			}
			submitted++;
			for (JsonElement q : qs) {
				if (str(q.getAsJsonObject(), "QID").equals(str(a.getAsJsonObject(), "Qid")) && str(q.getAsJsonObject(), "Answer").equals(value)) {
					right++;
				}
			}
		}
		double score = qs.size() == 0 ? 0 : Math.round(1000.0 * right / qs.size()) / 10.0;
		boolean passed = score >= paper.get("PassScore").getAsDouble();
		JsonObject mine = userMap(paperState, str(post, "UserCode"));
		JsonObject st = mine.has(str(paper, "PaperId")) ? mine.getAsJsonObject(str(paper, "PaperId")) : new JsonObject();
		int integral = passed && (!st.has("Passed") || st.get("Passed").getAsInt() != 2) ? paper.get("Integral").getAsInt() : 0;
		st.addProperty("Passed", passed || st.has("Passed") && st.get("Passed").getAsInt() == 2 ? 2 : 1);
		st.addProperty("ExamTime", str(post, "Ending"));
		mine.add(str(paper, "PaperId"), st);
		return obj("Result", passed ? 1 : 0, "Integral", integral, "Message", passed ? "恭喜通过练习" : "未达到及格分数", "RightNum", right,
				"SubmitNum", submitted, "WrongNum", submitted - right, "TotalTime", post.get("TotalTime"), "Score", score);
	}

	/** Exams with the user's Passed (0 not taken, 1 passed, -1 failed) and the number of users who passed. */
	private Object exams(Req r) {
		String code = r.userCode();
		List<Object> list = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("Exams")) {
			JsonObject x = e.getAsJsonObject();
			String id = str(x, "ExamId");
			JsonObject res = userMap(examResults, code).has(id) ? userMap(examResults, code).getAsJsonObject(id) : null;
			int passNum = x.get("PassBase").getAsInt();
			for (Map.Entry<String, JsonElement> u : examResults.entrySet()) {
				JsonObject ur = u.getValue().getAsJsonObject();
				passNum += ur.has(id) && ur.getAsJsonObject(id).get("Passed").getAsBoolean() ? 1 : 0;
			}
			list.add(obj("ExamId", id, "ExamName", x.get("ExamName"), "StartTime", x.get("StartTime"), "EndTime", x.get("EndTime"),
					"Remark", x.get("Remark"), "TotalTime", x.get("TotalTime"), "TopicNum", String.valueOf(x.getAsJsonArray("Questions").size()),
					"AwardIng", x.get("AwardIng"), "PassNum", String.valueOf(passNum), "FacePost", x.get("FacePost"),
					"CanExam", x.get("CanExam"), "CanRetake", x.get("CanRetake"),
					"Passed", res == null ? 0 : res.get("Passed").getAsBoolean() ? 1 : -1));
		}
		return obj("Success", true, "Message", "", "Data", list);
	}

	private Object examQuestions(Req r) {
		JsonObject x = find("Exams", "ExamId", r.param("examid"));
		if (!x.has("ExamId")) {
			return obj("Success", false, "Message", "试卷不存在");
		}
		return obj("Success", true, "Message", "", "Data", obj("ExamId", x.get("ExamId"), "TotalTime", x.get("TotalTime"),
				"TopicNum", String.valueOf(x.getAsJsonArray("Questions").size()), "Questions", x.get("Questions")));
	}

	/** postjson = ExamPostAnswer; scored by the questions' Score; the latest result is what the list and GetExamResult show. */
	private Object submit(Req r) {
		JsonObject post = r.json("postjson");
		JsonObject x = find("Exams", "ExamId", str(post, "ExamId"));
		JsonObject mine = userMap(examResults, str(post, "UserCode"));
		String id = str(x, "ExamId");
		if (id.isEmpty() || x.get("CanExam").getAsInt() != 1 || x.get("CanRetake").getAsInt() == 0 && mine.has(id)) {
			return obj("Success", false, "Message", "不能参加该考试");
		}
		JsonArray answers = post.has("Answers") && post.get("Answers").isJsonArray() ? post.getAsJsonArray("Answers") : new JsonArray();
		int right = 0, score = 0, total = x.getAsJsonArray("Questions").size();
		for (JsonElement q : x.getAsJsonArray("Questions")) {
			JsonObject qo = q.getAsJsonObject();
			for (JsonElement a : answers) {
				if (str(a.getAsJsonObject(), "Qid").equals(str(qo, "QID")) && str(a.getAsJsonObject(), "AnswerValue").equals(str(qo, "QAnswer"))) {
					right++;
					score += qo.get("Score").getAsInt();
					break;
				}
			}
		}
		boolean passed = score >= x.get("PassScore").getAsInt();
		boolean before = mine.has(id) && mine.getAsJsonObject(id).get("Passed").getAsBoolean();
		int secs = str(post, "TotalTime").trim().isEmpty() ? 0 : Integer.parseInt(str(post, "TotalTime").trim());
		JsonObject data = new JsonObject();
		data.addProperty("TotalNum", String.valueOf(total));
		data.addProperty("RightNum", String.valueOf(right));
		data.addProperty("WrongNum", String.valueOf(total - right));
		data.addProperty("UseTime", secs / 60 + "分" + secs % 60 + "秒");
		data.addProperty("Score", String.valueOf(score));
		data.addProperty("Integral", passed && !before ? str(x, "AwardIng") : "0");
		data.addProperty("Message", passed ? "恭喜通过考试" : "未通过考试");
		data.addProperty("Passed", passed);
		mine.add(id, data);
		return obj("Success", true, "Message", "", "Data", data);
	}
}
