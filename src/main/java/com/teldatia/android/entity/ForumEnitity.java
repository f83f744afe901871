/*
 * Holds one forum item as a flat set of fields: ids for the article, parent, reply, author, city
 * and user, plus text content, counts, flags, links and a list of attached files. Ids and counts
 * are ints that default to 0. Times, tags and URLs are strings that default to null.
 */
package com.teldatia.android.entity;

import java.io.Serializable;
import java.util.List;

public class ForumEnitity implements Serializable{
	/**
	 * The serialized form depends on this value, so it must stay fixed for stored copies to read
	 * back.
	 */
	private static final long serialVersionUID = 7374704558103400815L;
	private int ArtID;

	private String Content;

	private String CreateTime;

	private int ReplyNum;

	private String Tag;

	/**
	 * IsAdopt is a boolean read through isIsAdopt, while IsLike is an int, so callers test the two
	 * flags differently.
	 */
	private boolean IsAdopt;

	private int Reward;

	private String ImgUrl;

	private String City;

	private int ParentID;

	private int AuthorId;

	private String Author;

	/**
	 * ReplyID and RepID are two distinct fields with their own accessors; setting one never
	 * changes the other.
	 */
	private int ReplyID;

	private String HeadImgUrl;

	private int ClkGoodNum;

	private int CityId;

	private int RepID;

	private int FileType;

	/**
	 * The field and its element type share the name ArticleFile. The getter returns the stored
	 * list itself, and serializing this object needs every element to be serializable.
	 */
	private List<ArticleFile> ArticleFile;

	private String NickName;

	private int UserID;

	private int IsLike;
	
	private String LinkUrl;
	
	/**
	 * ModuleId is text, unlike every other id field here, which is an int.
	 */
	private String ModuleId;
	
	private String Module;

	public String getModule() {
		return Module;
	}

	public void setModule(String module) {
		Module = module;
	}

	public String getModuleId() {
		return ModuleId;
	}

	public void setModuleId(String moduleId) {
		ModuleId = moduleId;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public int getIsLike() {
		return IsLike;
	}

	public void setIsLike(int isLike) {
		IsLike = isLike;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public List<ArticleFile> getArticleFile() {
		return ArticleFile;
	}

	public void setArticleFile(List<ArticleFile> articleFile) {
		ArticleFile = articleFile;
	}

	public int getFileType() {
		return FileType;
	}

	public void setFileType(int fileType) {
		FileType = fileType;
	}

	public int getRepID() {
		return RepID;
	}

	public void setRepID(int repID) {
		RepID = repID;
	}

	public int getCityId() {
		return CityId;
	}

	public void setCityId(int cityId) {
		CityId = cityId;
	}

	public int getClkGoodNum() {
		return ClkGoodNum;
	}

	public void setClkGoodNum(int clkGoodNum) {
		ClkGoodNum = clkGoodNum;
	}

	public String getHeadImgUrl() {
		return HeadImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		HeadImgUrl = headImgUrl;
	}

	public int getReplyID() {
		return ReplyID;
	}

	public void setReplyID(int replyID) {
		ReplyID = replyID;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public int getAuthorId() {
		return AuthorId;
	}

	public void setAuthorId(int authorId) {
		AuthorId = authorId;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public int getArtID() {
		return ArtID;
	}

	public void setArtID(int artID) {
		ArtID = artID;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public int getReward() {
		return Reward;
	}

	public void setReward(int reward) {
		Reward = reward;
	}

	/**
	 * The getter name is formed by putting is before the field name IsAdopt, so JavaBeans
	 * introspection sees a property named isAdopt.
	 */
	public boolean isIsAdopt() {
		return IsAdopt;
	}

	public void setIsAdopt(boolean isAdopt) {
		IsAdopt = isAdopt;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public int getReplyNum() {
		return ReplyNum;
	}

	public void setReplyNum(int replyNum) {
		ReplyNum = replyNum;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
