/*
 * Stores and reads rows of the chapter-file table, converting each row to and from a cFile. Every
 * method uses the writable database that the constructor takes from the shared DBHelper, so an
 * instance is ready as soon as it is built. insertCourseJdData calls queryCourseFile first and
 * skips file ids that are already stored. Update times are written as text by sdf and read back
 * with Timestamp.valueOf, so both sides depend on the same pattern.
 */
package com.teldatia.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.teldatia.android.entity.cFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the DBHelper.COURSE_CHAPTER_FILE table. All instances share one DBHelper and
 * hold its writable database from the constructor on.
 */
public class CFileDao {
	private DBHelper mDbHelper;
	private SQLiteDatabase db = null;
	/**
	 * The zero-padded, fixed-width pattern makes stored times sort as text in time order, which
	 * the "order by UPDATE_TIME desc" queries rely on.
	 */
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	public static final String FILE_TITLE = "FILE_TITLE";
	public static final String FILE_ID = "FILE_ID";
	public static final String FILE_PATH = "FILE_PATH";
	public static final String ITEM_ID = "ITEM_ID";
	public static final String UPDATE_TIME = "UPDATE_TIME";
	public static final String COURSE_ID = "COURSE_ID";
	public CFileDao(Context context) {
		mDbHelper = DBHelper.shared(context);
		db = mDbHelper.getWritableDatabase();
	}
	/**
	 * Returns the new row id. Returns 0 without writing when this FILE_ID is already stored, and
	 * -1 if SQLite rejects the insert. Only SQLException is caught, so a null update time throws
	 * from format.
	 */
	public long insertCourseJdData(cFile cfile) {
		long result = 0;
		try {
			ContentValues cv = new ContentValues(); 
			cv.put(FILE_ID, cfile.getFileID());
			cv.put(FILE_TITLE,cfile.getFileTitle() );
			cv.put(FILE_PATH,cfile.getFilePath());
			cv.put(COURSE_ID,cfile.getCourseId());
			cv.put(ITEM_ID,cfile.getItemID());
			cv.put(UPDATE_TIME,sdf.format(cfile.getUpdateTime() ));			
			List<cFile> cFileList = queryCourseFile(cfile.getFileID());
			if (cFileList.size() == 0) {   
				result = db.insert(DBHelper.COURSE_CHAPTER_FILE, null, cv);//向表中插入数据
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	public List<cFile> queryCourseFile(int fileid) {
		List<cFile> result = new ArrayList<cFile>();//数据源；
		// The int is bound as text, so 7 becomes "7". The int column's numeric affinity makes
		// SQLite compare it as the number 7.
		String[] args = { fileid + ""};
		Cursor cs = null;
		String sql = "SELECT * FROM "+DBHelper.COURSE_CHAPTER_FILE+" WHERE FILE_ID=? order by UPDATE_TIME desc";
		try {
			cs = db.rawQuery(sql, args);
			while (cs.moveToNext()) {
				cFile entity =GetCourseFile(cs);
				result.add(entity);
			}
			// The finally block checks isClosed before closing, so this second close is skipped
			// after a normal run. It still closes the cursor when mapping a row throws.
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
	 * True when at least one row has this FILE_ID. moveToFirst is enough, so the ordering does not
	 * affect the result.
	 */
	public boolean queryFile(int fileid) {
		boolean exists = false;
		String[] args = { fileid + ""};
		Cursor cs = null;
		String sql = "SELECT * FROM "+DBHelper.COURSE_CHAPTER_FILE+" WHERE FILE_ID=? order by UPDATE_TIME desc";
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
	public boolean queryFileName(String fileName) {
		boolean exists = false;
		String[] args = { fileName};
		Cursor cs = null;
		String sql = "SELECT * FROM "+DBHelper.COURSE_CHAPTER_FILE+" WHERE FILE_TITLE=? ";
		try {
			cs = db.rawQuery(sql, args);
			// The loop only sets the flag, so the result is true when any row's title equals the
			// argument exactly.
			while (cs.moveToNext()) {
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
	
	
	/**
	 * Lists every file with this ITEM_ID, newest first. On an error it returns the rows gathered
	 * so far.
	 */
	public List<cFile> queryitemFile(int itemid) {
		List<cFile> result = new ArrayList<cFile>();//数据源；
		String[] args = { itemid + ""};
		Cursor cs = null;
		String sql = "SELECT * FROM "+DBHelper.COURSE_CHAPTER_FILE+" WHERE ITEM_ID=? order by UPDATE_TIME desc";
		try {
			cs = db.rawQuery(sql, args);
			while (cs.moveToNext()) {
				cFile entity =GetCourseFile(cs);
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

	private cFile GetCourseFile(Cursor cs) {
		cFile file = new cFile();
		file.setFileID(cs.getInt(cs.getColumnIndex("FILE_ID")));
		file.setFilePath(cs.getString(cs.getColumnIndex("FILE_PATH")));
		file.setFileTitle(cs.getString(cs.getColumnIndex("FILE_TITLE")));;
		file.setItemID(cs.getInt(cs.getColumnIndex("ITEM_ID")));
		file.setCourseId(cs.getInt(cs.getColumnIndex("COURSE_ID")));
		// Timestamp.valueOf throws for a null or differently formatted UPDATE_TIME. The query's
		// catch then returns only the rows mapped before this one.
		file.setUpdateTime( java.sql.Timestamp.valueOf( cs.getString(cs.getColumnIndex("UPDATE_TIME") )));
		return file;
	}
}
