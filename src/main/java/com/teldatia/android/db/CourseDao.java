/*
 * Keeps course rows, keyed by COURSE_ID, and converts them to Course objects. The constructor
 * takes the writable database from the shared DBHelper for all later calls. insertCourseJdData
 * writes a course only when queryCourse finds no row with its id. queryCourse and queryAllCourse
 * both map rows through GetCourse, newest update time first.
 */
package com.teldatia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldatia.android.entity.Course;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the COURSE table. All instances share one DBHelper and its writable database.
 */
public class CourseDao {
	private DBHelper mDbHelper;
	private SQLiteDatabase db = null;
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	
	public static final String IMAGE_PATH = "IMAGE_PATH";
	public static final String COURSE_NAME = "COURSE_NAME";
	public static final String COURSE_ID = "COURSE_ID";
	public static final String UPDATE_TIME = "UPDATE_TIME";
	public static final String DESCRIPTION = "DESCRIPTION";
	public CourseDao(Context context) {
		mDbHelper = DBHelper.shared(context);
		db = mDbHelper.getWritableDatabase();
	}
	
	/**
	 * Returns a cursor over the whole table, left open for the caller to close.
	 */
	public Cursor select() {
		Cursor cursor = db.query(DBHelper.COURSE, null, null, null,
				null, null, null);
		return cursor;
	}
	/**
	 * Deletes by COURSE_ID, so the argument is a course id. Chapters and files with that course id
	 * stay in their own tables.
	 */
	public void delete(int FileId) {
		String where = COURSE_ID+" = ?";
		String[] whereValue = { Integer.toString(FileId) };
		db.delete(DBHelper.COURSE, where, whereValue);
	}
	/**
	 * Returns the new row id, or 0 when queryCourse already finds this COURSE_ID. An existing
	 * course is not updated with the new name, image or description.
	 */
	public long insertCourseJdData(Course course) {
		long result = 0;
		try {
			ContentValues cv = new ContentValues(); 
			cv.put(COURSE_ID,course.getCourseId() );
			cv.put(IMAGE_PATH,course.getImagePath() );
			cv.put(COURSE_NAME,course.getCourseName() );
			cv.put(DESCRIPTION,course.getDesCription() );
			cv.put(UPDATE_TIME, sdf.format(course.getUpdateTime()));
			List<Course> citemList = queryCourse(course.getCourseId());
			if (citemList.size() == 0) {   
				result = db.insert(DBHelper.COURSE, null, cv);//向表中插入数据
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	public List<Course> queryCourse(int courseid) {
		List<Course> result = new ArrayList<Course>();//数据源；
		String[] args = { courseid + ""};
		Cursor cs = null;
		String sql = "SELECT * FROM "+DBHelper.COURSE+" WHERE COURSE_ID=? order by UPDATE_TIME desc";
		try {
			cs = db.rawQuery(sql, args);
			while (cs.moveToNext()) {
				Course entity =GetCourse(cs);
				result.add(entity);
			}
			cs.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cs != null && !cs.isClosed())
			{
				cs.close();
			}
		}
		return result;
	}
	public List<Course> queryAllCourse() {
		List<Course> result = new ArrayList<Course>();//数据源；
		// An empty argument array binds nothing, since the SQL has no placeholders.
		String[] args = {  };
		Cursor cs = null;
		// The sort is on sdf text, which matches time order because every field is zero-padded.
		String sql = "SELECT * FROM "+DBHelper.COURSE+" order by UPDATE_TIME desc";
		try {
			cs = db.rawQuery(sql, args);
			while (cs.moveToNext()) {
				Course entity =GetCourse(cs);
				result.add(entity);
			}
			cs.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cs != null && !cs.isClosed())
			{
				cs.close();
			}
		}
		return result;
	}
	private Course GetCourse(Cursor cs) {
		Course items = new Course();
		items.setCourseId(cs.getInt(cs.getColumnIndex("COURSE_ID")));
		items.setImagePath(cs.getString(cs.getColumnIndex("IMAGE_PATH")));
		items.setCourseName(cs.getString(cs.getColumnIndex("COURSE_NAME")));;
		items.setDesCription(cs.getString(cs.getColumnIndex("DESCRIPTION")));;
		// Timestamp.valueOf throws for a null UPDATE_TIME. The caller's catch then returns only
		// the courses mapped before that row.
		items.setUpdateTime( java.sql.Timestamp.valueOf(cs.getString(cs.getColumnIndex("UPDATE_TIME") )));
		return items;
	}
}
