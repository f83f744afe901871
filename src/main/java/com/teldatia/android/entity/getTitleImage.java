package com.teldatia.android.entity;

public class getTitleImage {
	/**
	 * Null until setHeaderImage is called; nothing else in the class writes it.
	 */
	private String HeaderImage;

	public void setHeaderImage(String HeaderImage) {
		this.HeaderImage = HeaderImage;
	}

	public String getHeaderImage() {
		return this.HeaderImage;
	}
}
