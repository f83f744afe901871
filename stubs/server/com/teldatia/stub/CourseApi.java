package com.teldatia.stub;

import static com.teldatia.stub.StubServer.info;
import static com.teldatia.stub.StubServer.obj;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The course catalogue and each person's study time, and the sync of both into the app's course database.
 * Seed: seed/courses.json: "DataVersion", "Courses" (each with its chapters "Items", each with its "Files"; Likers =
 * the UserCodes that liked it) and "StudyTime" (UserCode → FileID → minutes, or pages done for pictures).
 * Chapter and course times are the sums of their files'.
 * <p>
 * Shared accessor for other areas (the course centre): {@code CourseApi c = CourseApi.of(server);} (this server's
 * state; synchronized on the server like every handler) then {@link #course}, {@link #item}, {@link #file},
 * {@link #studied}/{@link #setStudied} (a person's time on a file), {@link #courses} (the list itself) and
 * {@link #changed()} after editing the catalogue, so that GetUpdateCourseSqlFile hands it out again.
 * <p>
 * GetUpdateCourseSqlFile: for an app version below DataVersion a zip whose .sql inserts or replaces every course,
 * chapter and file (keeping the local study times) and deletes the ones the server no longer has.
 * GetCourseStudyTimebyUserCode: a zip whose .sql sets the person's study time on every file, chapter and course.
 * ResetStudyLogComplete clears the person's ResetStudyLog flag.
 */
public final class CourseApi {
	private static final Map<StubServer, CourseApi> ALL = Collections.synchronizedMap(new WeakHashMap<>());
	private static final AtomicInteger SEQ = new AtomicInteger();

	public static final class Course {
		public int CourseId, CourseType, Sorts, Mark, MustPractice, IsCheck, Views;
		public String CourseName, ImagePath, DesCription, AddTime;
		public Set<String> Likers = new HashSet<>();
		public List<Item> Items = new ArrayList<>();
	}

	public static final class Item {
		public int ItemID, Sorts;
		/** "0" pictures, "1" video, "2" H5. */
		public String ItemName, ItemTitle, FileType;
		public List<CFile> Files = new ArrayList<>();
	}

	public static final class CFile {
		public int FileID, TimeCounts, SpecialFile, FileType, Sorts;
		public String FileTitle, FilePath;
	}

	private static final class Seed {
		int DataVersion;
		List<Course> Courses;
		Map<String, Map<Integer, Integer>> StudyTime;
	}

	private final StubServer s;
	private final List<Course> courses;
	private final Map<String, Map<Integer, Integer>> study = new HashMap<>();
	private int dataVersion;

	private CourseApi(StubServer s) {
		this.s = s;
		Seed seed = s.seed("courses", Seed.class);
		courses = seed.Courses;
		dataVersion = seed.DataVersion;
		seed.StudyTime.forEach((u, m) -> study.put(u.toUpperCase(), new HashMap<>(m)));
	}

	/** The course state of the server (made on first use). */
	public static CourseApi of(StubServer s) {
		synchronized (ALL) {
			return ALL.computeIfAbsent(s, CourseApi::new);
		}
	}

	static void register(StubServer s) {
		CourseApi c = of(s);
		s.onStop(() -> ALL.remove(s));
		s.api("/api/courses/GetUpdateCourseSqlFile", c::sqlFile);
		s.api("/api/courses/GetCourseStudyTimebyUserCode", c::studyFile);
		s.api("/api/user/ResetStudyLogComplete", c::resetDone);
		s.api("/api/courses/GetCourseViewAndGoodClikList", c::goodClick);
	}

	public List<Course> courses() {
		return courses;
	}

	public Course course(int id) {
		return courses.stream().filter(c -> c.CourseId == id).findFirst().orElse(null);
	}

	public Item item(int id) {
		return courses.stream().flatMap(c -> c.Items.stream()).filter(i -> i.ItemID == id).findFirst().orElse(null);
	}

	public CFile file(int id) {
		return courses.stream().flatMap(c -> c.Items.stream()).flatMap(i -> i.Files.stream())
				.filter(f -> f.FileID == id).findFirst().orElse(null);
	}

	public int studied(String user, int fileId) {
		return study.getOrDefault(user.toUpperCase(), Map.of()).getOrDefault(fileId, 0);
	}

	public void setStudied(String user, int fileId, int time) {
		study.computeIfAbsent(user.toUpperCase(), k -> new HashMap<>()).put(fileId, time);
	}

	public void changed() {
		dataVersion++;
	}

	public static int time(Item i) {
		return i.Files.stream().mapToInt(f -> f.TimeCounts).sum();
	}

	public static int time(Course c) {
		return c.Items.stream().mapToInt(CourseApi::time).sum();
	}

	public int studied(String user, Item i) {
		return i.Files.stream().mapToInt(f -> studied(user, f.FileID)).sum();
	}

	public int studied(String user, Course c) {
		return c.Items.stream().mapToInt(i -> studied(user, i)).sum();
	}

	private Object sqlFile(Req r) {
		String v = r.param("version");
		if (v != null && v.trim().matches("\\d+") && Integer.parseInt(v.trim()) >= dataVersion) {
			return obj("Success", false, "Message", "课程已是最新");
		}
		List<String> sql = new ArrayList<>();
		List<String> cs = new ArrayList<>(), is = new ArrayList<>(), fs = new ArrayList<>();
		for (Course c : courses) {
			cs.add(String.valueOf(c.CourseId));
			sql.add(insert("ELN_T_Course", "CourseId", c.CourseId, "CourseName", c.CourseName, "ImagePath", c.ImagePath,
					"DesCription", c.DesCription, "CourseType", c.CourseType, "Sorts", c.Sorts, "TimeCounts", time(c),
					"StudyTimeCounts", null, "AddTime", c.AddTime, "Mark", c.Mark, "MustPractice", c.MustPractice, "IsCheck", c.IsCheck));
			for (Item i : c.Items) {
				is.add(String.valueOf(i.ItemID));
				sql.add(insert("ELN_T_CourseItem", "ItemID", i.ItemID, "CourseId", c.CourseId, "ItemName", i.ItemName,
						"ItemTitle", i.ItemTitle, "Sorts", i.Sorts, "TimeCounts", time(i), "StudyTimeCounts", null, "FileType", i.FileType));
				for (CFile f : i.Files) {
					fs.add(String.valueOf(f.FileID));
					sql.add(insert("ELN_T_CourseFile", "FileID", f.FileID, "ItemId", i.ItemID, "CourseId", c.CourseId,
							"FileTitle", f.FileTitle, "FilePath", f.FilePath, "TimeCounts", f.TimeCounts, "StudyTimeCounts", null,
							"SpecialFile", f.SpecialFile, "FileType", f.FileType, "Sorts", f.Sorts));
				}
			}
		}
		sql.add(0, "DELETE FROM ELN_T_CourseFile WHERE FileID NOT IN (" + String.join(",", fs) + ");");
		sql.add(1, "DELETE FROM ELN_T_CourseItem WHERE ItemID NOT IN (" + String.join(",", is) + ");");
		sql.add(2, "DELETE FROM ELN_T_Course WHERE CourseId NOT IN (" + String.join(",", cs) + ");");
		return obj("Success", true, "Message", "", "Data", obj("DataVersion", dataVersion,
				"SqlFile", publish("course" + dataVersion + "_" + SEQ.incrementAndGet(), sql)));
	}

	/** INSERT OR REPLACE of the columns (name, value pairs); a null value keeps the row's StudyTimeCounts (else 0). */
	private static String insert(String table, Object... kv) {
		List<String> names = new ArrayList<>(), values = new ArrayList<>();
		for (int k = 0; k < kv.length; k += 2) {
			names.add((String) kv[k]);
			Object v = kv[k + 1];
			values.add(v == null ? "IFNULL((SELECT StudyTimeCounts FROM " + table + " WHERE " + kv[0] + "=" + kv[1] + "),0)"
					: v instanceof Number ? v.toString() : "'" + v.toString().replace("'", "''").replace(";", "，") + "'");
		}
		return "INSERT OR REPLACE INTO " + table + " (" + String.join(",", names) + ") VALUES (" + String.join(",", values) + ");";
	}

	private Object studyFile(Req r) {
		JsonObject u = r.user();
		if (u == null) {
			return obj("Success", false, "Message", "用户不存在");
		}
		String code = info(u).get("UserCode").getAsString();
		List<String> sql = new ArrayList<>();
		for (Course c : courses) {
			for (Item i : c.Items) {
				for (CFile f : i.Files) {
					sql.add("UPDATE ELN_T_CourseFile SET StudyTimeCounts=" + studied(code, f.FileID) + " WHERE FileID=" + f.FileID + ";");
				}
				sql.add("UPDATE ELN_T_CourseItem SET StudyTimeCounts=" + studied(code, i) + " WHERE ItemID=" + i.ItemID + ";");
			}
			sql.add("UPDATE ELN_T_Course SET StudyTimeCounts=" + studied(code, c) + " WHERE CourseId=" + c.CourseId + ";");
		}
		return obj("Success", true, "Message", "", "Data", publish("studytime_" + code + "_" + SEQ.incrementAndGet(), sql));
	}

	/** Serves NAME.zip holding NAME.sql (one statement a line) and returns its URL. */
	private String publish(String name, List<String> sql) {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		entries.put(name + ".sql", String.join("\n", sql).getBytes(StandardCharsets.UTF_8));
		return s.publish(name + ".zip", StubServer.zip(entries));
	}

	private Object resetDone(Req r) {
		JsonObject u = r.user();
		if (u == null) {
			return obj("Success", false, "Message", "用户不存在");
		}
		info(u).addProperty("ResetStudyLog", 0);
		return obj("Success", true, "Message", "");
	}

	private Object goodClick(Req r) {
		JsonObject u = r.user();
		String code = u == null ? "" : info(u).get("UserCode").getAsString();
		List<Object> data = new ArrayList<>();
		for (Course c : courses) {
			data.add(obj("CId", c.CourseId, "CNum", c.Views, "GNum", c.Likers.size(), "IsPraise", c.Likers.contains(code) ? 1 : 0));
		}
		return obj("Success", true, "Data", data);
	}
}
