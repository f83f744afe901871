/*
 * Holds one news entry: title, title image link, short description, target link and time, each a
 * String with a plain getter and setter. All five read as null until set, and AddTime stays text,
 * so any date parsing or formatting happens in callers.
 */
package com.teldatia.android.entity;

/**
 * Class name：News
 */
public class News {
	private String Title;
	private String TitleImageUrl;
	private String ShortDesc;
	private String TargetUrl;
	private String AddTime;
	public void setTitle(String Title){
		this.Title=Title;
	}
	
	public String getTitle(){
		return this.Title;
	}
	
	public void setTitleImageUrl(String TitleImageUrl){
		this.TitleImageUrl=TitleImageUrl;
	}
	
	public String getTitleImageUrl(){
		return this.TitleImageUrl;
	}
	
	public void setShortDesc(String ShortDesc){
		this.ShortDesc=ShortDesc;
	}
	
	public String getShortDesc(){
		return this.ShortDesc;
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
