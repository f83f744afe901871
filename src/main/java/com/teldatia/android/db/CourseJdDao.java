/*
 * Records per-user progress values in COURSE_JD, one row per CFILE_ID, and reads them back by
 * video name and user code. The constructor takes the writable database from the shared DBHelper.
 * Rows are added with insertCourseJdData and changed in place with update. queryCourseJd reads
 * back the progress number alone, and queryCourseJd2 reads a whole SqlCourseJdEntity.
 * insertCourseJdData does not look for an existing row first, so duplicates are stopped only by
 * the CFILE_ID primary key.
 */
package com.teldatia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldatia.android.entity.SqlCourseJdEntity;

public class CourseJdDao {
	/**
	 * Holds the same table name as DBHelper.COURSE_JD.
	 */
	public static final String COURSE_JD = "COURSE_JD"; 
	public static final String CFILE_ID = "CFILE_ID"; 
	public static final String USER_CODE = "USER_CODE"; 
	public static final String ITEM_ID = "ITEM_ID";
	public static final String COURSE_ID = "COURSE_ID";
	public static final String VEDIO_NAME = "VEDIO_NAME";
	public static final String COURSETYPE = "COURSETYPE";
	public static final String VEDIOJD = "VEDIOJD";
	private DBHelper mDbHelper;
	private SQLiteDatabase db = null;
	private int cfileId;
	public CourseJdDao(Context context) {
		mDbHelper = DBHelper.shared(context);
		db = mDbHelper.getWritableDatabase();
	}

	public Cursor select() {
		Cursor cursor = db.query(COURSE_JD, null, null, null,
				null, null, null);
		return cursor;
	}

	public void delete(int cfileId) {
		String where = CFILE_ID+" = ?";
		String[] whereValue = { Integer.toString(cfileId) };
		db.delete(COURSE_JD, where, whereValue);
	}
	/**
	 * The arguments follow the placeholder order: progress, user code, video name. Concatenating
	 * with "" turns a null user code or name into the text "null". If no row matches, nothing
	 * changes and nothing is reported.
	 */
	public void update(String usercode,String vedio_name,int vedioJd) {
		String[] args = { vedioJd+"",usercode+"",vedio_name+""};    
		String sql = "UPDATE "+COURSE_JD+" set VEDIOJD =? WHERE USER_CODE=? and VEDIO_NAME=?";
		db.execSQL(sql,args); 
	}
	public long insertCourseJdData(SqlCourseJdEntity courseJdData) {
		long result = 0;
		try {
			ContentValues cv = new ContentValues(); 
			cv.put(COURSE_ID,courseJdData.getCourseId() );
			cv.put(ITEM_ID,courseJdData.getItemId() );
			cv.put(CFILE_ID,courseJdData.getcFileId());
			cv.put(USER_CODE,courseJdData.getUserCode() );
			cv.put(VEDIO_NAME,courseJdData.getVedioName() );
			cv.put(VEDIOJD,courseJdData.getVedioJd() );
			cv.put(COURSETYPE,courseJdData.getCourseType() );
			// A second row with the same CFILE_ID breaks the primary key, and insert then returns
			// -1 rather than throwing.
			result = db.insert(COURSE_JD, null, cv);//向表中插入数据
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean queryFile(int cfile_id) {
		boolean exists = false;
		String[] args = { cfile_id + ""};
		Cursor cs = null;
		// Only whether a row exists is used, so the ordering does not change the result.
		String sql = "SELECT * FROM "+COURSE_JD+" WHERE CFILE_ID=? order by COURSE_ID desc";
		try {
			cs = db.rawQuery(sql, args);
			if(!cs.moveToFirst()){
				exists = false;
			}else{
				exists = true;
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
		return exists;
	}
	public SqlCourseJdEntity  queryCourseJd2(String vedioName,String useCode) {
		SqlCourseJdEntity entity = null;
		String[] args = { vedioName+"",useCode+""};
		Cursor cs = null;
		String sql = "SELECT * FROM "+COURSE_JD+" WHERE VEDIO_NAME=? and USER_CODE=?";
		try {
			cs = db.rawQuery(sql, args);
			// only the first matching row is used
			if (cs.moveToNext()) {
				entity =GetCourseVedioName(cs);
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
		return entity;
	}
	public int queryCourseJd(String vedioName, String useCode) {
		// Stays 404 when no row matches or when the VEDIOJD text cannot be parsed as an int.
		int result = 404;
		Cursor cs = null;
		try {
			String[] args = { vedioName+"",useCode+""};
			String sql = "SELECT * FROM "+COURSE_JD+" WHERE VEDIO_NAME=? and USER_CODE=?";
			cs = db.rawQuery(sql, args);
			// When several rows match, the loop overwrites result each time, so the last row's
			// value is kept.
			while (cs.moveToNext()) {
				result = Integer.parseInt(cs.getString(cs.getColumnIndex(VEDIOJD) ));
			}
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
	private SqlCourseJdEntity GetCourseVedioName(Cursor cs) {
		SqlCourseJdEntity entity = new SqlCourseJdEntity();
		entity.userCode = cs.getString(cs.getColumnIndex("USER_CODE"));
		// Each value is read as text and parsed, so a null column makes parseInt throw.
		// queryCourseJd2 then catches it and returns null.
		entity.courseId = Integer.parseInt(cs.getString(cs.getColumnIndex("COURSE_ID")));
		entity.itemId = Integer.parseInt(cs.getString(cs.getColumnIndex("ITEM_ID")));
		entity.cFileId = Integer.parseInt(cs.getString(cs.getColumnIndex("CFILE_ID")));
		entity.vedioJd = Integer.parseInt(cs.getString(cs.getColumnIndex("VEDIOJD")));
		entity.CourseType = Integer.parseInt(cs.getString(cs.getColumnIndex("COURSETYPE")));
		return entity;
	}
}
