/*
 * Creates and versions Jpush_Message.db, which holds one message table. Unlike DBHelper it has no
 * shared instance, so each caller builds its own helper.
 */
package com.teldatia.android.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JpushMessageDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "Jpush_Message.db"; // 数据库名
	private static int DB_VERSION = 1;// 版本号

	public JpushMessageDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);// 参数说明：1.Context
													// 用于打开和创建数据库2.DB_NAME
													// 数据库名称
													// 3.CursorFactory
													// 允许我们在查询数据的时候返回一个自定义的Cursor，一般都是传入null4.version
													// 当前数据库的版本号必须是大于或者等于1。补充说明：onCreate(SQLiteDatabase
													// db)主要是建表，onUpgrade(SQLiteDatabase
													// db, int oldVersion, int
													// newVersion)
													// 数据库版本如果升级才会执行，主要用来升级数据库
	}

	public static final String ELN_T_MESSAGE = "ELN_T_Message"; // 消息表(Jpush)
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// With AUTOINCREMENT, SQLite gives out CommentId values that are not reused, even
			// after rows are deleted. The plain CREATE TABLE has no "if not exists", so it works
			// only when onCreate runs on a new database or after onUpgrade drops the table.
			String sql = "CREATE TABLE " +ELN_T_MESSAGE+ " ("
					+ "CommentId INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "ArtId INT," + "UserImage VARCHAR (500)," + "NickName VARCHAR (50)," + "IsPraise INT,"
					+ "IsAdopted  INT," + "Contents  VARCHAR (1000)," + "Time  DATETIME," + "PostImage  VARCHAR (500),"
					+ "PostContents VARCHAR (500)," + "UserCode VARCHAR (50))";
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// A version change drops the table with all its messages, then onCreate builds it
			// again empty.
			db.execSQL("DROP TABLE IF EXISTS " + ELN_T_MESSAGE);
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
