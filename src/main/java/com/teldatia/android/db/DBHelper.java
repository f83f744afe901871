/*
 * Creates and versions the CourseJd.db SQLite database that the course DAOs use. shared keeps a
 * single helper per application context, and each DAO calls getWritableDatabase on it. On the
 * first open, SQLiteOpenHelper runs onCreate to build the four tables. A higher DBVersion later
 * runs onUpgrade.
 */
package com.teldatia.android.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DBName = "CourseJd.db"; //数据库名
	private static int DBVersion = 1;//版本号
	private static DBHelper sShared;
	private static Context sAppContext;

	/**
	 * The one helper that the course DAOs share, made again only when the application context
	 * changes.
	 */
	public static synchronized DBHelper shared(Context context) {
		// The check compares application contexts, not the given context, so every caller in the
		// same app gets the same helper.
		if (sShared == null || sAppContext != context.getApplicationContext()) {
			sAppContext = context.getApplicationContext();
			// The new helper is built on the application context, which it can hold without
			// keeping any activity alive.
			sShared = new DBHelper(sAppContext);
		}
		return sShared;
	}

	public DBHelper(Context context ) {
		super(context, DBName, null, DBVersion);//参数说明：1.Context 用于打开和创建数据库2.DBName 数据库名称 3.CursorFactory 允许我们在查询数据的时候返回一个自定义的Cursor，一般都是传入null4.version 当前数据库的版本号必须是大于或者等于1。补充说明：onCreate(SQLiteDatabase db)主要是建表，onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 数据库版本如果升级才会执行，主要用来升级数据库
	}
	
	public static final String COURSE_JD="COURSE_JD"; //课程进度表名
	public static final String COURSE_CHAPTER="CHAPTER"; //课程章
	public static final String COURSE_CHAPTER_FILE="FILE"; //课程章节文件
	public static final String COURSE="COURSE"; // 课程
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// CFILE_ID is the only key, so the table holds at most one progress row per file,
			// whatever the USER_CODE.
			String sql2 = "create table if not exists "+COURSE_JD+
					"(CFILE_ID int primary key," +
					"COURSETYPE int," +
					"ITEM_ID int," +
					"COURSE_ID int," +
					"VEDIOJD int," +
					"USER_CODE varchar(100)," +
					"VEDIO_NAME varchar(100))";
			db.execSQL(sql2);
			
			String courseSql = "create table if not exists "+COURSE+
					"(COURSE_ID int primary key," +
					"IMAGE_PATH varchar(100)," +
					"COURSE_NAME varchar(100)," +
					"DESCRIPTION varchar(200)," +
					"UPDATE_TIME datetime)";
			db.execSQL(courseSql);

			String chapterSql = "create table if not exists "+COURSE_CHAPTER+
					"(ITEM_ID int primary key," +
					"ITEM_NAME varchar(100)," +
					"ITEM_TITLE varchar(100),"+
					"COURSE_ID  int,"
					+ "UPDATE_TIME datetime)";
			
			db.execSQL(chapterSql);

			String fileSql = "create table if not exists "+COURSE_CHAPTER_FILE+
					"(FILE_ID int primary key," +
					"FILE_TITLE varchar(100)," +
					"FILE_PATH varchar(100)," +
					"ITEM_ID int," +
					"COURSE_ID int,"
					+ "UPDATE_TIME datetime)";
			
			db.execSQL(fileSql);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Every table is dropped with its rows before being rebuilt, so a version bump loses
			// all stored courses, chapters, files and progress.
			db.execSQL("DROP TABLE IF EXISTS " + COURSE_JD);
			db.execSQL("DROP TABLE IF EXISTS " + COURSE);
			db.execSQL("DROP TABLE IF EXISTS " + COURSE_CHAPTER);
			db.execSQL("DROP TABLE IF EXISTS " + COURSE_CHAPTER_FILE);
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
