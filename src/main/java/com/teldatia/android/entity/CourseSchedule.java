/*
 * Success is kept as a String here, and Data holds the archive address.
 */
package com.teldatia.android.entity;

/**
 * 用户学习进度：Data 为进度SQL压缩包的地址
 */
public class CourseSchedule {
	private String Success;
	private String Data;

	public String getSuccess() {
		return Success;
	}

	public String getData() {
		return Data;
	}
}
