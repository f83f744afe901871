/*
 * Wraps the Data list of per-course view and like counts.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * 课程浏览数与点赞数列表
 */
public class CourseGoodClickEntity {
	private List<GoodClickData> Data;

	public List<GoodClickData> getData() {
		return Data;
	}
}
