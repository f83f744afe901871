/*
 * Serializable record for one file within an item and course: id, title, path, sort order, two int
 * time values, file type, a special-file marker and an update timestamp. It is built either empty
 * or through a ten-argument constructor that fills every field except UpdateTime.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and changing
 * the fields changes it.
 */
public class cFile implements Serializable {
	private int FileID;
	private String FileTitle;
	private String FilePath;
	private int Sorts;
	private int ItemID;
	private int TimeCounts;
	private int UseTime;
	private int CourseId;
	/**
	 * A java.sql.Timestamp that both constructors leave null until setUpdateTime is called.
	 */
	private Timestamp UpdateTime;
	/**
	 * Because fileType shares its name with the constructor parameter, the constructor must write
	 * this.fileType to reach the field.
	 */
	private int fileType;
	private int SpecialFile;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getSpecialFile() {
		return SpecialFile;
	}

	public void setSpecialFile(int specialFile) {
		SpecialFile = specialFile;
	}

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

	public void setFileID(int FileID) {
		this.FileID = FileID;
	}

	public int getFileID() {
		return this.FileID;
	}

	public void setFileTitle(String FileTitle) {
		this.FileTitle = FileTitle;
	}

	public String getFileTitle() {
		return this.FileTitle;
	}

	public void setFilePath(String FilePath) {
		this.FilePath = FilePath;
	}

	public String getFilePath() {
		return this.FilePath;
	}

	public void setSorts(int Sorts) {
		this.Sorts = Sorts;
	}

	public int getSorts() {
		return this.Sorts;
	}

	public void setItemID(int ItemID) {
		this.ItemID = ItemID;
	}

	public int getItemID() {
		return this.ItemID;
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

	/**
	 * In the argument order, fileType comes after courseId and before specialFile. Swapping two of
	 * these ints still compiles, because all of them are int.
	 */
	public cFile(int fileID, String fileTitle, String filePath, int sorts,
			int itemID, int timeCounts, int useTime, int courseId, int fileType,
			int specialFile) {
		FileID = fileID;
		FileTitle = fileTitle;
		FilePath = filePath;
		Sorts = sorts;
		ItemID = itemID;
		TimeCounts = timeCounts;
		UseTime = useTime;
		CourseId = courseId;
		this.fileType = fileType;
		SpecialFile = specialFile;
	}

	/**
	 * Leaves every int at 0 and every reference null.
	 */
	public cFile() {

	}

}
