/*
 * Extra fields carried by a push message: the module name, an int Id, a string ModuleId and a Url.
 */
package com.teldatia.android.entity;

/**
 * 推送通知附加字段：Module 为 Notice、Train 或 FeedBack
 */
public class JpushEntity {
	private String Module;
	private int Id;
	/**
	 * Kept as a string, separate from the int Id.
	 */
	private String ModuleId;
	private String Url;

	public String getModule() {
		return Module;
	}

	public int getId() {
		return Id;
	}

	public String getModuleId() {
		return ModuleId;
	}

	public String getUrl() {
		return Url;
	}
}
