/*
 * Success is a boolean here, and Data holds the SQL update details.
 */
package com.teldatia.android.entity;

/**
 * 课程SQL更新文件返回
 */
public class CourseUpdateSqlRes {
	private boolean Success;
	private CourseUpdateSqlEntity Data;

	public boolean getSuccess() {
		return Success;
	}

	public CourseUpdateSqlEntity getData() {
		return Data;
	}
}
