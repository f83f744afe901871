/*
 * Holds one ranked user entry with user code, header image, real name, store name, integral and
 * rank, all as strings. Sorting Integral or Rank as text puts "10" before "9", so parse them as
 * numbers first. An unset value is null rather than empty.
 */
package com.teldatia.android.entity;

public class ScoreItemEntity {
    private String UserCode;
    private String HeaderImage;
    private String RealName;
    private String Integral;
    private String StoreName;
    private String Rank;
    public String getStoreName() {
        return StoreName;
    }
    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
    public String getUserCode() {
        return UserCode;
    }
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }
    public String getHeaderImage() {
        return HeaderImage;
    }
    public void setHeaderImage(String headerImage) {
        HeaderImage = headerImage;
    }
    public String getRealName() {
        return RealName;
    }
    public void setRealName(String realName) {
        RealName = realName;
    }
    public String getIntegral() {
        return Integral;
    }
    public void setIntegral(String integral) {
        Integral = integral;
    }
    public String getRank() {
        return Rank;
    }
    public void setRank(String rank) {
        Rank = rank;
    }
}
