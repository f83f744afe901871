/*
 * Carries a user code, course, item and file ids, file type, time used, page index and video name
 * for one course item.
 */
package com.teldatia.android.entity;

/**
 * Not Serializable. All numbers are ints defaulting to 0, and the two strings default to null.
 */
public class H5CourseSchedule {
	private  String  UserCode;
	private  int	   CourseId;
	private	 int	   ItemId;
	private	 int	   FileType;//---------- 文件类型
	private	 int	   FileId;//------------文件ID
	/**
	 * No unit is fixed here, so whoever sets this value and whoever reads it must agree on one.
	 */
	private	 int	   UseTime;//----------使用时间
	private  int	   PageIndex;
	private  String	   VideoName;//----- 视频名称
	
	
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
	public int getItemId() {
		return ItemId;
	}
	public void setItemId(int itemId) {
		ItemId = itemId;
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
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public String getVideoName() {
		return VideoName;
	}
	public void setVideoName(String videoName) {
		VideoName = videoName;
	}

	

}
