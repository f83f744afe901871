/*
 * Holds one image entry with a string id, image URL, title, target and target URL.
 */
package com.teldatia.android.entity;

public class IndexImage {
	/**
	 * Id is a string here, while IndexImages keeps an int Id, so values need converting to pass
	 * between the two classes.
	 */
	private String Id;

	private String ImageUrl;

	private String Title;

	private String Target;

	private String TargetUrl;

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getImageUrl() {
		return this.ImageUrl;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setTarget(String Target) {
		this.Target = Target;
	}

	public String getTarget() {
		return this.Target;
	}

	public void setTargetUrl(String TargetUrl) {
		this.TargetUrl = TargetUrl;
	}

	public String getTargetUrl() {
		return this.TargetUrl;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

}
