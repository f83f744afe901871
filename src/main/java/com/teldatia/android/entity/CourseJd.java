/*
 * Groups the ids and used time for one course file: course, course item, file type, file id, used
 * time and a user code. The int fields read as 0 and UserCode as null until they are set.
 */
package com.teldatia.android.entity;

public class CourseJd {
	private int CourseId;
	private int CourseItemId;
	private int FileType;
	private int FileId;
	private int UseTime;
	private String UserCode;
	
	public String getUserCode() {
		return UserCode;
	}
	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
	public int getCourseId() {
		return CourseId;
	}
	public void setCourseId(int courseId) {
		CourseId = courseId;
	}
	public int getCourseItemId() {
		return CourseItemId;
	}
	public void setCourseItemId(int courseItemId) {
		CourseItemId = courseItemId;
	}
	public int getFileType() {
		return FileType;
	}
	public void setFileType(int fileType) {
		FileType = fileType;
	}
	public int getFileId() {
		return FileId;
	}
	public void setFileId(int fileId) {
		FileId = fileId;
	}
	public int getUseTime() {
		return UseTime;
	}
	public void setUseTime(int useTime) {
		UseTime = useTime;
	}

}
