/*
 * Holds a user's profile: numeric user, post and post-level ids, codes and names for the user,
 * post, store, area and city, three integer social fields and an int ResetStudyLog. It is not
 * Serializable and has only the default constructor, so every field starts null or 0 until its
 * setter runs.
 */
package com.teldatia.android.entity;

public class UserInfo {

	/**
	 * UserId, PostLevelID, PostId, WeiXin, WeiBo, QQ and ResetStudyLog are primitives, so an
	 * absent value reads as 0 and cannot be told apart from a real 0.
	 */
	private int UserId;
	private String UserName;
	private String UserCode;
	/**
	 * PostCode and PostLevelCode are string codes kept alongside the numeric PostId and
	 * PostLevelID; the class does not keep each code in step with its id.
	 */
	private String PostCode;
	private String PostLevelCode;
	private String NikeName;
	private String HeadImage;
	private int PostLevelID;
	private int PostId;
	/**
	 * WeiXin, WeiBo and QQ hold ints, and the class attaches no meaning to particular values.
	 */
	private int WeiXin;
	private int WeiBo;
	private int QQ;
	private String PostName;
	private String Area;
	private String City;
	private String StoreName;
	private String StoreCode;
	private String YongYouUserId;
	/**
	 * No range is enforced for ResetStudyLog; its getter and setter pass the value through
	 * unchanged.
	 */
	private int ResetStudyLog;

	public int getResetStudyLog() {
		return ResetStudyLog;
	}

	public void setResetStudyLog(int resetStudyLog) {
		ResetStudyLog = resetStudyLog;
	}

	public String getYongYouUserId() {
		return YongYouUserId;
	}

	public void setYongYouUserId(String yongYouUserId) {
		YongYouUserId = yongYouUserId;
	}

	public String getStoreCode() {
		return StoreCode;
	}

	public void setStoreCode(String storeCode) {
		StoreCode = storeCode;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getPostName() {
		return PostName;
	}

	public void setPostName(String postName) {
		PostName = postName;
	}

	public int getQQ() {
		return QQ;
	}

	public void setQQ(int qQ) {
		QQ = qQ;
	}

	public int getWeiXin() {
		return WeiXin;
	}

	public void setWeiXin(int weiXin) {
		WeiXin = weiXin;
	}

	public int getWeiBo() {
		return WeiBo;
	}

	public void setWeiBo(int weiBo) {
		WeiBo = weiBo;
	}

	public void setUserId(int UserId) {
		this.UserId = UserId;
	}

	public int getUserId() {
		return this.UserId;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserName() {
		return this.UserName;
	}

	public void setUserCode(String UserCode) {
		this.UserCode = UserCode;
	}

	public String getUserCode() {
		return this.UserCode;
	}

	public void setPostCode(String PostCode) {
		this.PostCode = PostCode;
	}

	public String getPostCode() {
		return this.PostCode;
	}

	public void setPostLevelCode(String PostLevelCode) {
		this.PostLevelCode = PostLevelCode;
	}

	public String getPostLevelCode() {
		return this.PostLevelCode;
	}

	public void setNikeName(String NikeName) {
		this.NikeName = NikeName;
	}

	public String getNikeName() {
		return this.NikeName;
	}

	public void setHeadImage(String HeadImage) {
		this.HeadImage = HeadImage;
	}

	public String getHeadImage() {
		return this.HeadImage;
	}

	public void setPostLevelID(int PostLevelID) {
		this.PostLevelID = PostLevelID;
	}

	public int getPostLevelID() {
		return this.PostLevelID;
	}

	public void setPostId(int PostId) {
		this.PostId = PostId;
	}

	public int getPostId() {
		return this.PostId;
	}

}
