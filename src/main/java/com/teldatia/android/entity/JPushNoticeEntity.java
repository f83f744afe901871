/*
 * Holds the title and HTML content of a push notice.
 */
package com.teldatia.android.entity;

/**
 * 推送通知详情：Content 为 HTML
 */
public class JPushNoticeEntity {
	private String Title;
	private String Content;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}
}
