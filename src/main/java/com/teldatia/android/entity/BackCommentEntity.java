/*
 * Pairs a ForumEnitity article with a Succ string, each set and read through plain accessors.
 */
package com.teldatia.android.entity;

public class BackCommentEntity {

	private ForumEnitity ArtInfo;
	//Success
	private String Succ;
	
	public void setSucc(String Succ) {
		this.Succ = Succ;
	}
	public String getSucc() {
		return Succ;
	}
	public void setArtInfo(ForumEnitity ArtInfo) {
		this.ArtInfo = ArtInfo;
	}
	public ForumEnitity getArtInfo() {
		return ArtInfo;
	}
}
