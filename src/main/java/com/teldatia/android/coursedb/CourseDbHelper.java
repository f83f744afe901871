/*
 * Opens a separate SQLite database file for each user and names the course, course item, course
 * file, message and version tables; onCreate defines no schema, so any tables come from scripts
 * run against the database.
 */
package com.teldatia.android.coursedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CourseDbHelper extends SQLiteOpenHelper {
	
    public static final String COURSE_CENTER_T_COURSE  = "ELN_T_Course";	//课程表
    public static final String COURSE_CENTER_T_COURSEITEM= "ELN_T_CourseItem";	//课程点列表
    public static final String COURSE_CENTER_T_COURSEFILE = "ELN_T_CourseFile";	//课程file列表
    public static final String ELN_T_MESSAGE ="ELN_T_Message";	//消息表
    public static final String VERSION = "Version";//数据库版本号表
    private static int DBVersion = 1;
    /**
     * 一个用户一个db
     */
	public CourseDbHelper(Context context,String ucode){
		// The file name is the user code plus ".db", e.g. "u01" opens "u01.db", at version 1.
		super(context , ucode+".db" , null , DBVersion);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
