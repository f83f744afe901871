/*
 * Holds one ranked row for a store: store name and code, user id and name, integral and rank.
 * Integral and Rank are ints, so they compare numerically, unlike the string versions in
 * ScoreItemEntity. An unset Rank reads 0, and nothing here tells it apart from a real value.
 */
package com.teldatia.android.entity;

// 单店排名实体类
public class SingleStoreDataEntity {
    private String StoreName;
    private String StoreCode;
    private int UserId;
    private String UserName;
    private int Integral;
    private int Rank;
    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }
    public String getStoreName() {
        return this.StoreName;
    }
    public void setStoreCode(String StoreCode) {
        this.StoreCode = StoreCode;
    }
    public String getStoreCode() {
        return this.StoreCode;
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
    public void setIntegral(int Integral) {
        this.Integral = Integral;
    }
    public int getIntegral() {
        return this.Integral;
    }
    public void setRank(int Rank) {
        this.Rank = Rank;
    }
    public int getRank() {
        return this.Rank;
    }
}
