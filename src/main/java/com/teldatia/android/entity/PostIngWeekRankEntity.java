/*
 * Wraps the Data payload of a weekly ranking response, exposed read-only through getData.
 */
package com.teldatia.android.entity;

/**
 * 岗位周排名
 */
public class PostIngWeekRankEntity {
	private PostIngDataEntity Data;

	public PostIngDataEntity getData() {
		return Data;
	}
}
