/*
 * Holds one favorited entry: id, title, subtitle, body, time, favorite and like counts, a list of
 * picture strings and two flags. Unlike MainItems, counts and flags here are ints, so an unset one
 * reads 0; PicList is kept by reference and is null, not empty, until set.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * Class name：MyFavorites
 */
public class MyFavorites {
	private int ID;
	private String Title;
	private String SubTitle;
	private String Contents;
	private String AddTime;
	private int Favorites;
	private int LikeNumber;
	/**
	 * Callers that loop over PicList must handle null, since no empty list is created here.
	 */
	private List<String> PicList;
	/**
	 * The flags are ints rather than booleans; which values mean yes is left to callers.
	 */
	private int IsFavorites;
	private int IsLike;
	
	public void setID(int ID){
		this.ID=ID;
	}
	
	public int getID(){
		return this.ID;
	}
	
	public void setTitle(String Title){
		this.Title=Title;
	}
	
	public String getTitle(){
		return this.Title;
	}
	
	public void setSubTitle(String SubTitle){
		this.SubTitle=SubTitle;
	}
	
	public String getSubTitle(){
		return this.SubTitle;
	}
	
	public void setContents(String Contents){
		this.Contents=Contents;
	}
	
	public String getContents(){
		return this.Contents;
	}
	
	public void setAddTime(String AddTime){
		this.AddTime=AddTime;
	}
	
	public String getAddTime(){
		return this.AddTime;
	}
	
	public void setFavorites(int Favorites){
		this.Favorites=Favorites;
	}
	
	public int getFavorites(){
		return this.Favorites;
	}
	
	public void setLikeNumber(int LikeNumber){
		this.LikeNumber=LikeNumber;
	}
	
	public int getLikeNumber(){
		return this.LikeNumber;
	}
	
	public void setPicList(List<String> PicList){
		this.PicList=PicList;
	}
	
	public List<String> getPicList(){
		return this.PicList;
	}
	
	public void setIsFavorites(int IsFavorites){
		this.IsFavorites=IsFavorites;
	}
	
	public int getIsFavorites(){
		return this.IsFavorites;
	}
	
	public void setIsLike(int IsLike){
		this.IsLike=IsLike;
	}
	
	public int getIsLike(){
		return this.IsLike;
	}
}
