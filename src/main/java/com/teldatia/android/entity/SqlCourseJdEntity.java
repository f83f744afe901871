/*
 * Holds one row of saved playback progress: course id, item id, file id, user code, file name,
 * course type and the progress value vedioJd. Fields are public and also reachable through getters
 * and setters. Nothing limits vedioJd, so a negative or oversized progress value is stored as
 * given.
 */
package com.teldatia.android.entity;

//缓存视频播放进度，数据库实体
public class SqlCourseJdEntity {
	public int courseId;
	public int itemId;
	public String vedioName;
	public int cFileId;
	public String userCode;
	public int vedioJd;
	public int CourseType;
	public int getCourseType() {
		return CourseType;
	}
	public void setCourseType(int courseType) {
		CourseType = courseType;
	}
	public int getVedioJd() {
		return vedioJd;
	}
	public void setVedioJd(int vedioJd) {
		this.vedioJd = vedioJd;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getcFileId() {
		return cFileId;
	}
	public void setcFileId(int cFileId) {
		this.cFileId = cFileId;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getVedioName() {
		return vedioName;
	}
	public void setVedioName(String vedioName) {
		this.vedioName = vedioName;
	}
}
