/*
 * Carries a base64 text, a user code and an int size together, with no check that size matches the
 * encoded text.
 */
package com.teldatia.android.entity;

public class HeadImage {
	private String base64;
	private String usercode;
	private int size;
	
	public String getBase64() {
		return base64;
	}
	public void setBase64(String base64) {
		this.base64 = base64;
	}
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	
}
