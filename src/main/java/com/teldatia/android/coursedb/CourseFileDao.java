/*
 * Runs SQL script files from elearning/elnsql on external storage against the current user's
 * course database. The constructor opens one writable handle that every method shares. insert runs
 * a script one line per statement with no transaction. updateCourseSchedule and updateLocalCourse
 * feed the script to ExecSQLTransaction, which applies it all or nothing. insert and
 * updateCourseSchedule then pass the zip and sql folders to FileChecker.deleteFile.
 */
package com.teldatia.android.coursedb;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.teldatia.android.util.DateUtil;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LogUtilSDcard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class CourseFileDao {
	Context mContext;
	private CourseDbHelper mdbHelper;
	private SQLiteDatabase db;
	
	public CourseFileDao(Context mContext){
		this.mContext = mContext;
		// The database file is chosen by the "UserCode" value read through DefaultShared, so
		// scripts run against that user's own file.
		String ucode = DefaultShared.getStringValue(mContext, "UserCode", "Course");
		mdbHelper = new CourseDbHelper(mContext, ucode);
		// Opened once and held for the life of this object; no method here closes it.
		db=mdbHelper.getWritableDatabase();
	}
	public void insert(String lftPath){
		// lftPath is a file name relative to elearning/elnsql; nothing is read unless external
		// storage is mounted.
		File f =new File(Environment.getExternalStorageDirectory()+"/elearning/elnsql/"+lftPath);
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ //先判断SD卡是否存在
			FileInputStream inputStream;
			try {
				inputStream = new FileInputStream(f);
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,"utf-8")); 
				String str = null;
				// Each non-empty line must be a complete statement. An SQL error is not caught
				// here, so it propagates to the caller after the finally block runs.
				while((str = br.readLine()) !=null) { 
					if(!TextUtils.isEmpty(str))
						db.execSQL(str);
				}
				br.close();
				inputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				// Runs after success or failure, passing the elearning folder with ".zip" and the
				// elnsql folder with ".sql" to FileChecker.deleteFile.
				String lftString = Environment.getExternalStorageDirectory()+"/elearning";
				String sqString = Environment.getExternalStorageDirectory()+"/elearning/elnsql/";
				FileChecker fc = new FileChecker();
				fc.deleteFile(lftString, ".zip");
				fc.deleteFile(sqString, ".sql");
			}
		} 
	}
	public boolean updateCourseSchedule(String lftPath){
		// Stays false when storage is not mounted, and becomes false if the file cannot be opened
		// or the script fails.
		boolean flag=false;
		File f =new File(Environment.getExternalStorageDirectory()+"/elearning/elnsql/"+lftPath);
		FileInputStream inputStream=null;
		BufferedReader br = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ //先判断SD卡是否存在
			try {
				inputStream = new FileInputStream(f);
				br = new BufferedReader(new InputStreamReader(inputStream,"utf-8")); 
				flag=ExecSQLTransaction(br);
				LogUtilSDcard.e("doingtime","UpdateCourseSchedule:end="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
			}catch(Exception ex){
				flag=false;
				LogUtilSDcard.e("UpdateDatabase", "执行更新用户本地课程学习进度脚本:Exception error="+ex.getMessage());
				ex.printStackTrace();
			}finally{
				try {
					if(inputStream!=null)
						inputStream.close();
					if(br!=null)
						br.close();
				} catch (IOException e) {
				}
				String lftString = Environment.getExternalStorageDirectory()+"/elearning";
				String sqString = Environment.getExternalStorageDirectory()+"/elearning/elnsql/";
				FileChecker fc = new FileChecker();
				fc.deleteFile(lftString, ".zip");
				fc.deleteFile(sqString, ".sql");
			}
		} 
		return flag;
	}
	/**
	 * 执行单个语句
	 */
	public void ExecSQL(String sql){
		try{
			// Every ';' is removed first. An SQLException is only logged, so the caller gets no
			// failure signal.
			db.execSQL(sql.replace(";", ""));
		}catch(SQLException ex){
			LogUtilSDcard.e("UpdateDatabase", "执行更新用户本地课程学习进度脚本:ExecSQL error="+ex.getMessage());
		}
	}
	/**
	 * 批量执行语句
	 * @param br
	 * @return
	 */
	public boolean ExecSQLTransaction(BufferedReader br){
		boolean flag;
		// 开启事务处理
		db.beginTransaction(); 
		String str = "";
		try {
			String line;
			while((line = br.readLine()) !=null) { 
				// Lines are joined with no separator until one ends in ';', e.g. "INSERT INTO t"
				// then " VALUES(1);" run as "INSERT INTO t VALUES(1)", so a split statement must
				// carry its own spacing.
				str += line;
				if(line.trim().endsWith(";")){
					LogUtilSDcard.e("UpdateDatabase", "sqlstr="+str.replace(";", ""));
					// Every ';' in the gathered text is stripped, including any inside quoted
					// values.
					db.execSQL(str.replace(";", ""));
					str = "";
				}				
			}
			// Text after the last ';' runs as is, as a final statement.
			if(!TextUtils.isEmpty(str))
				db.execSQL(str);
			//在事务处理结束后 必须有setTransactionSuccessful()方法 否则数据未更新
			db.setTransactionSuccessful();
			flag=true;
			LogUtilSDcard.e("UpdateDatabase", "flag="+flag);
		}catch(Exception ex){
			// The transaction is not marked successful, so endTransaction discards all changes
			// made by this script.
			flag=false;
			LogUtilSDcard.e("execsqlerror","Exception error="+ex.getMessage());
		}finally{
			// 事务处理结束
			db.endTransaction();
		}
		LogUtilSDcard.e("UpdateDatabase", "flag="+flag);
		return flag;
	}
	public boolean updateLocalCourse(String lftPath){
		// Works like updateCourseSchedule but leaves the zip and sql files in place.
		boolean flag=false;
		File f =new File(Environment.getExternalStorageDirectory()+"/elearning/elnsql/"+lftPath);
		FileInputStream inputStream=null;
		BufferedReader br = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ //先判断SD卡是否存在
			try {
				inputStream = new FileInputStream(f);
				br = new BufferedReader(new InputStreamReader(inputStream,"utf-8")); 
				flag=ExecSQLTransaction(br);
				LogUtilSDcard.e("doingtime","UpdateLocalCourse:end="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
			}catch(Exception ex){
				flag=false;
				LogUtilSDcard.e("UpdateDatabase", "执行更新本地课程脚本:Exception error="+ex.toString());
				ex.printStackTrace();
			}finally{
				try {
					if(inputStream!=null)
						inputStream.close();
					if(br!=null)
						br.close();
				} catch (IOException e) {
				}
			}
		} 
		return flag;
	}
}
