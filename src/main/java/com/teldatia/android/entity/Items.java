/*
 * Pairs a file id with a time used, both ints defaulting to 0.
 */
package com.teldatia.android.entity;

public class Items {

	private int FileId;//文件Id


	private int UseTime;//花费时间

	public void setFileId(int FileId) {
		this.FileId = FileId;
	}

	public int getFileId() {
		return this.FileId;
	}

	public void setUseTime(int UseTime) {
		this.UseTime = UseTime;
	}
	public int getUseTime() {
		return this.UseTime;
	}

}
