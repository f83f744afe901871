/*
 * Serializable record for one item of a course: ids, name, title, sort order, time values, a
 * string file type, an update timestamp and a list of cFile entries.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class item implements Serializable {
	/**
	 * Fixed version; changing it stops earlier serialized items from being read.
	 */
	private static final long serialVersionUID = 109865463L;
	private int ItemID;
	private String ItemName;
	private String ItemTitle;
	private int Sorts;
	private int TimeCounts;
	private int UseTime;
	private int CourseId;
	/**
	 * Unlike the int fileType in cFile, FileType here is a String.
	 */
	private String FileType;
	private Timestamp UpdateTime;
	/**
	 * The field has the same name as its element type; getCFile returns the very list passed to
	 * setCFile, with no copy.
	 */
	private List<cFile> cFile;

	public int getCourseId() {
		return CourseId;
	}

	public void setCourseId(int courseId) {
		this.CourseId = courseId;
	}

	public Timestamp getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.UpdateTime = updateTime;
	}

	public void setItemID(int ItemID) {
		this.ItemID = ItemID;
	}

	public int getItemID() {
		return this.ItemID;
	}

	public void setItemName(String ItemName) {
		this.ItemName = ItemName;
	}

	public String getItemName() {
		return this.ItemName;
	}

	public void setItemTitle(String ItemTitle) {
		this.ItemTitle = ItemTitle;
	}

	public String getItemTitle() {
		return this.ItemTitle;
	}

	public void setSorts(int Sorts) {
		this.Sorts = Sorts;
	}

	public int getSorts() {
		return this.Sorts;
	}

	public void setTimeCounts(int TimeCounts) {
		this.TimeCounts = TimeCounts;
	}

	public int getTimeCounts() {
		return this.TimeCounts;
	}

	public void setUseTime(int UseTime) {
		this.UseTime = UseTime;
	}

	public int getUseTime() {
		return this.UseTime;
	}

	public String getFileType() {
		return FileType;
	}

	public void setFileType(String fileType) {
		this.FileType = fileType;
	}

	public void setCFile(List<cFile> cFile) {
		this.cFile = cFile;
	}

	public List<cFile> getCFile() {
		return this.cFile;
	}

	/**
	 * The parameter order puts timeCounts before fileType and useTime after it; the cFile list and
	 * UpdateTime are not set here and stay null.
	 */
	public item(int itemID, String itemName, String itemTitle, int sorts,
			int timeCounts, String fileType, int useTime, int courseId) {
		ItemID = itemID;
		ItemName = itemName;
		ItemTitle = itemTitle;
		Sorts = sorts;
		FileType = fileType;
		TimeCounts = timeCounts;
		UseTime = useTime;
		CourseId = courseId;
	}

	/**
	 * Leaves ints at 0 and references, including the cFile list, null.
	 */
	public item() {
	}

}
