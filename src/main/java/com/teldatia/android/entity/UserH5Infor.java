/*
 * Bundles a user code, course, item and file ids, and a web API string into one mutable object.
 */
package com.teldatia.android.entity;

public class UserH5Infor {

	private String UserCode;

	private int CourseId;

	private int ItemId;

	private int FileId;

	private String WebApi;

	/**
	 * The only constructor takes all five values, so there is no no-arg way to create an instance;
	 * setters can replace any field afterwards.
	 */
	public UserH5Infor(String userCode, int courseId, int itemId, int fileId,
			String webApi) {
		this.UserCode = userCode;
		this.CourseId = courseId;
		this.ItemId = itemId;
		this.FileId = fileId;
		this.WebApi = webApi;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		this.UserCode = userCode;
	}

	public int getCourseId() {
		return CourseId;
	}

	public void setCourseId(int courseId) {
		this.CourseId = courseId;
	}

	public int getItemId() {
		return ItemId;
	}

	public void setItemId(int itemId) {
		this.ItemId = itemId;
	}

	public int getFileId() {
		return FileId;
	}

	public void setFileId(int fileId) {
		this.FileId = fileId;
	}

	public String getWebApi() {
		return WebApi;
	}

	public void setWebApi(String webApi) {
		this.WebApi = webApi;
	}

}
