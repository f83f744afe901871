/*
 * Holds one study item with its id, titles, content, add time, counts, picture list and two
 * per-user flags. ViewNumber, Favorites and LikeNumber are set independently of IsFavorites and
 * IsLike, so nothing here keeps them in step: setting IsLike to 1 does not raise LikeNumber.
 * getPicList returns the stored list itself, and an unset list is null rather than empty.
 */
package com.teldatia.android.entity;

import java.util.List;

//学习内容的实体类
public class Study {
    private int ID;//ID
    private String Title;//标题
    private String SubTitle;//副标题
    private int ViewNumber;//浏览人数
    private String Contents;//内容
    private String AddTime;//添加时间
    private int Favorites;//收藏人数
    private int LikeNumber;//顶人数
    /**
     * PicList may hold any number of strings, including none, and nothing here checks their
     * content.
     */
    private List<String> PicList;//图片
    /**
     * IsFavorites and IsLike are plain ints with no range check, so any value passed to a setter
     * is stored.
     */
    private int IsFavorites;
    private int IsLike;
    public int getViewNumber() {
        return ViewNumber;
    }
    public void setViewNumber(int viewNumber) {
        ViewNumber = viewNumber;
    }
    public void setID(int ID) {
        this.ID = ID;
    }
    public int getID() {
        return this.ID;
    }
    public void setTitle(String Title) {
        this.Title = Title;
    }
    public String getTitle() {
        return this.Title;
    }
    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }
    public String getSubTitle() {
        return this.SubTitle;
    }
    public void setContents(String Contents) {
        this.Contents = Contents;
    }
    public String getContents() {
        return this.Contents;
    }
    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }
    public String getAddTime() {
        return this.AddTime;
    }
    public void setFavorites(int Favorites) {
        this.Favorites = Favorites;
    }
    public int getFavorites() {
        return this.Favorites;
    }
    public void setLikeNumber(int LikeNumber) {
        this.LikeNumber = LikeNumber;
    }
    public int getLikeNumber() {
        return this.LikeNumber;
    }
    public void setPicList(List<String> PicList) {
        this.PicList = PicList;
    }
    public List<String> getPicList() {
        return this.PicList;
    }
    public void setIsFavorites(int IsFavorites) {
        this.IsFavorites = IsFavorites;
    }
    public int getIsFavorites() {
        return this.IsFavorites;
    }
    public void setIsLike(int IsLike) {
        this.IsLike = IsLike;
    }
    public int getIsLike() {
        return this.IsLike;
    }
}
