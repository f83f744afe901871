/*
 * Describes one file attached to an article: its file id, sort order, file path, thumbnail, owning
 * article id and user id. Everything is read and written through plain accessors.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or changing members changes that ID and makes older serialized instances unreadable.
 */
public class ArticleFile implements Serializable {

	private int FileID;
	private int Sorts;
	private String FilePath;
	private int ArtID;
	private int UserID;
	private String Thumbnail;

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public int getFileID() {
		return FileID;
	}

	public void setFileID(int fileID) {
		FileID = fileID;
	}

	public int getSorts() {
		return Sorts;
	}

	public void setSorts(int sorts) {
		Sorts = sorts;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public int getArtID() {
		return ArtID;
	}

	public void setArtID(int artID) {
		ArtID = artID;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

}
