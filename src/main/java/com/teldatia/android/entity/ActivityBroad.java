/*
 * Holds a notice count and a list of Notices objects through plain accessors; the count is stored
 * on its own and is not taken from the list size.
 */
package com.teldatia.android.entity;

import java.util.List;

public class ActivityBroad {
	
	private int NoticeCount;
	private List<Notices> Notices;
	public void setNoticeCount(int NoticeCount) {
		this.NoticeCount = NoticeCount;
	}
	public int getNoticeCount() {
		return NoticeCount;
	}
	public void setNotices(List<Notices> Notices) {
		this.Notices = Notices;
	}
	public List<Notices> getNotices() {
		return Notices;
	}

}
