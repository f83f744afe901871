/*
 * Holds one card in a home-page module: identifiers, title, image and target links, time, type,
 * and counts and flags for likes, favorites and views. Every field, counts and flags included, is
 * a String with a plain getter and setter, so numbers and yes/no values arrive as text and must be
 * parsed or compared by callers; any field not set reads as null.
 */
package com.teldatia.android.entity;

/**
 * Class name：MainItems
 * Describes：首页模块data部分数据对象
 */
public class MainItems {
	private String Module;
	/**
	 * Id is a String here, unlike the int ids in JifenShop and MyFavorites, so compare it with
	 * equals rather than ==.
	 */
	private String Id;
	private String Title;
	private String ImgUrl;
	private String TargetUrl;
	private String AddTime;
	private String TypeId;
	private String TypeName;
	/**
	 * LikeNumber, Favorites and ViewNumber are text, so parsing them in callers can fail on null,
	 * empty or non-numeric values.
	 */
	private String LikeNumber;
	private String Favorites;
	/**
	 * 分类
	 */
	private String Classify;
	
	/**
	 * 是否喜欢
	 */
	private String IsLike;
	
	/**
	 * 是否收藏
	 */
	private String IsFavorites;

	/**
	 * 浏览量
	 */
	private String ViewNumber;
	
	public String getViewNumber() {
		return ViewNumber;
	}

	public void setViewNumber(String viewNumber) {
		ViewNumber = viewNumber;
	}

	public String getIsFavorites() {
		return IsFavorites;
	}

	public void setIsFavorites(String isFavorites) {
		IsFavorites = isFavorites;
	}

	public String getIsLike() {
		return IsLike;
	}

	public void setIsLike(String isLike) {
		IsLike = isLike;
	}

	public String getClassify() {
		return Classify;
	}

	public void setClassify(String classify) {
		Classify = classify;
	}

	public String getFavorites() {
		return Favorites;
	}

	public void setFavorites(String favorites) {
		Favorites = favorites;
	}

	public String getLikeNumber() {
		return LikeNumber;
	}

	public void setLikeNumber(String likeNumber) {
		LikeNumber = likeNumber;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public void setModule(String Module){
		this.Module=Module;
	}
	
	public String getModule(){
		return this.Module;
	}
	
	public void setId(String Id){
		this.Id=Id;
	}
	
	public String getId(){
		return this.Id;
	}
	
	public void setTitle(String Title){
		this.Title=Title;
	}
	
	public String getTitle(){
		return this.Title;
	}
	
	public void setImgUrl(String ImgUrl){
		this.ImgUrl=ImgUrl;
	}
	
	public String getImgUrl(){
		return this.ImgUrl;
	}
	
	public void setTargetUrl(String TargetUrl){
		this.TargetUrl=TargetUrl;
	}
	
	public String getTargetUrl(){
		return this.TargetUrl;
	}
	
	public void setAddTime(String AddTime){
		this.AddTime=AddTime;
	}
	
	public String getAddTime(){
		return this.AddTime;
	}
}
