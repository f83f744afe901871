/*
 * Keeps chapter rows of the "CHAPTER" table, keyed by ITEM_ID, and maps them to item objects. The
 * constructor opens the writable database from the shared DBHelper, and every method then uses it.
 * insertCourseJdData checks queryCourseCourse first, so a chapter id that is already stored is
 * skipped. Both query methods map rows through GetCourseCourse, newest UPDATE_TIME first.
 */
package com.teldatia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldatia.android.entity.item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the COURSE_CHAPTER table, which is named "CHAPTER". All instances share one
 * writable database.
 */
public class CourseChapterDao {
	private DBHelper mDbHelper;
	private SQLiteDatabase db = null;
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	public static final String ITEM_TITLE = "ITEM_TITLE";
	public static final String ITEM_NAME = "ITEM_NAME";
	public static final String ITEM_ID = "ITEM_ID";
	public static final String UPDATE_TIME = "UPDATE_TIME";
	public static final String COURSE_ID = "COURSE_ID";
	public CourseChapterDao(Context context) {
		mDbHelper = DBHelper.shared(context);
		db = mDbHelper.getWritableDatabase();
	}
	
	/**
	 * Returns an open cursor over every column and row, and the caller must close it.
	 */
	public Cursor select() {
		Cursor cursor = db.query(DBHelper.COURSE_CHAPTER, null, null, null,
				null, null, null);
		return cursor;
	}
	/**
	 * Removes rows whose ITEM_ID equals the argument. An id that is not stored changes nothing.
	 */
	public void delete(int FileId) {
		String where = ITEM_ID+" = ?";
		String[] whereValue = { Integer.toString(FileId) };
		db.delete(DBHelper.COURSE_CHAPTER, where, whereValue);
	}
	/**
	 * Returns the new row id, or 0 without writing when the ITEM_ID is already stored. An existing
	 * chapter keeps its old name and title.
	 */
	public long insertCourseJdData(item items) {
		long result = 0;
		try {
			ContentValues cv = new ContentValues(); 
			cv.put(ITEM_ID,items.getItemID() );
			cv.put(ITEM_NAME,items.getItemName() );
			cv.put(ITEM_TITLE,items.getItemTitle() );
			cv.put(COURSE_ID,items.getCourseId());
			cv.put(UPDATE_TIME, sdf.format(items.getUpdateTime()));
			// Only the size of this list matters, so a stored row with this ITEM_ID blocks the
			// insert.
			List<item> citemList = queryCourseCourse(items.getItemID());
			if (citemList.size() == 0) {   
				result = db.insert(DBHelper.COURSE_CHAPTER, null, cv);//向表中插入数据
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	public List<item> queryCourseCourse(int itemid) {
		List<item> result = new ArrayList<item>();//数据源；
		String[] args = { itemid + ""};
		Cursor cs = null;
		String sql = "SELECT * FROM "+DBHelper.COURSE_CHAPTER+" WHERE ITEM_ID=? order by UPDATE_TIME desc";
		try {
			cs = db.rawQuery(sql, args);
			while (cs.moveToNext()) {
				item entity =GetCourseCourse(cs);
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
	/**
	 * Lists every chapter of one course, newest UPDATE_TIME first. A course with no chapters gives
	 * an empty list, never null.
	 */
	public List<item> queryCourseChapter(int courseid) {
		List<item> result = new ArrayList<item>();//数据源；
		String[] args = { courseid + ""};
		Cursor cs = null;
		String sql = "SELECT * FROM "+DBHelper.COURSE_CHAPTER+" WHERE COURSE_ID=? order by UPDATE_TIME desc";
		try {
			cs = db.rawQuery(sql, args);
			while (cs.moveToNext()) {
				item entity =GetCourseCourse(cs);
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
	private item GetCourseCourse(Cursor cs) {
		item items = new item();
		items.setItemID(cs.getInt(cs.getColumnIndex("ITEM_ID")));
		items.setItemName(cs.getString(cs.getColumnIndex("ITEM_NAME")));
		items.setItemTitle(cs.getString(cs.getColumnIndex("ITEM_TITLE")));;
		items.setCourseId(cs.getInt(cs.getColumnIndex("COURSE_ID")));
		// The stored text has no fraction of a second, so the parsed Timestamp is exact only to
		// the second.
		items.setUpdateTime( java.sql.Timestamp.valueOf(cs.getString(cs.getColumnIndex("UPDATE_TIME") )));
		return items;
	}
}
