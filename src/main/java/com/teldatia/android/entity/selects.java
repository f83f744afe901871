/*
 * Holds one selection option: an int SelID plus title, value, image path and question strings,
 * each with a plain accessor pair.
 */
package com.teldatia.android.entity;

public class selects {
	/**
	 * SelID defaults to 0 when unset and the string fields default to null; no setter validates or
	 * trims.
	 */
	private int SelID;
	private String SelTitle;
	private String ImagePath;
	private String Question;
	private String SelValue;

	public void setSelID(int SelID) {
		this.SelID = SelID;
	}

	public int getSelID() {
		return this.SelID;
	}

	public void setSelTitle(String SelTitle) {
		this.SelTitle = SelTitle;
	}

	public String getSelTitle() {
		return this.SelTitle;
	}

	public void setSelValue(String SelValue) {
		this.SelValue = SelValue;
	}

	public String getSelValue() {
		return this.SelValue;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}

}
