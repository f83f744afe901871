/*
 * Holds one article entry with title, title image URL, digest, link URL and add time, all as
 * strings. The fields are public as well as exposed through getters and setters, so code can
 * change them directly without going through a setter.
 */
package com.teldatia.android.entity;

//丝袋锦囊培训
public class SilkBag {
    public String Title;
    public String TitleImageUrl;
    public String Digest;
    public String LinkUrl;
    public String AddTime;
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public String getTitleImageUrl() {
        return TitleImageUrl;
    }
    public void setTitleImageUrl(String titleImageUrl) {
        TitleImageUrl = titleImageUrl;
    }
    public String getDigest() {
        return Digest;
    }
    public void setDigest(String digest) {
        Digest = digest;
    }
    public String getLinkUrl() {
        return LinkUrl;
    }
    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }
    public String getAddTime() {
        return AddTime;
    }
    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
