/*
 * Holds one comment: comment and article ids, poster image and nickname, text, time, a praise
 * flag, a quoted post's image and text, a user code and an adoption flag. The only constructor
 * takes all eleven values, so every instance is built from all of them; setters can change them
 * later. It is Serializable with a fixed serialVersionUID, so changing that number makes earlier
 * serialized copies fail to load.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

/**
 * Class name：Message
 * Describes：评论对象
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 34634634754L;
	
	private int CommentId;
	private int ArtId;
	private String UserImage;
	private String NickName;
	private String Contents;
	private String Time;
	private int IsPraise;
	private String PostImage;
	private String PostContents;
	//对话人用户编码
	private String UserCode;

	//是否被采纳
	private int IsAdopted;

	/**
	 * Arguments must keep this order; several neighbouring parameters are Strings, so swapping two
	 * of them compiles and silently stores text in the wrong field.
	 */
	public Message(int commentId, int artId, String userImage, String nickName, String contents,
				   String time, int isPraise, String postImage, String postContents,String UserCode,int IsAdopted) {
		super();
		CommentId = commentId;
		ArtId = artId;
		UserImage = userImage;
		NickName = nickName;
		Contents = contents;
		Time = time;
		IsPraise = isPraise;
		PostImage = postImage;
		PostContents = postContents;
		// These two parameters share the fields' names, so this. is required; without it each line
		// would assign the parameter to itself and leave the field at its default.
		this.UserCode = UserCode;
		this.IsAdopted = IsAdopted;
	}

	public int getIsAdopted() {
		return IsAdopted;
	}

	public void setIsAdopted(int isAdopted) {
		IsAdopted = isAdopted;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public int getCommentId() {
		return CommentId;
	}
	public void setCommentId(int commentId) {
		CommentId = commentId;
	}
	public int getArtId() {
		return ArtId;
	}
	public void setArtId(int artId) {
		ArtId = artId;
	}
	public String getUserImage() {
		return UserImage;
	}
	public void setUserImage(String userImage) {
		UserImage = userImage;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public int getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
	public String getPostImage() {
		return PostImage;
	}
	public void setPostImage(String postImage) {
		PostImage = postImage;
	}
	public String getPostContents() {
		return PostContents;
	}
	public void setPostContents(String postContents) {
		PostContents = postContents;
	}

}
