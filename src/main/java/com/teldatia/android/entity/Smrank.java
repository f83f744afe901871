/*
 * Holds one ranked user entry: user code and name, header image, store name, integral and rank.
 * Accessor names lowercase the second word, as in getUsercode and setStorename, while the fields
 * are UserCode and StoreName, so JavaBeans-style property lookup sees usercode rather than
 * UserCode. Integral and Rank are ints that read 0 until set.
 */
package com.teldatia.android.entity;

import java.io.Serializable;

public class Smrank implements Serializable {
    private String UserCode;
    private String UserName;
    private String HeaderImage;
    private String StoreName;
    private int Integral;
    private int Rank;
    public void setUsercode(String usercode){
        this.UserCode = usercode;
    }
    public String getUsercode(){
        return this.UserCode;
    }
    public void setUsername(String username){
        this.UserName = username;
    }
    public String getUsername(){
        return this.UserName;
    }
    public void setHeaderimage(String headerimage){
        this.HeaderImage = headerimage;
    }
    public String getHeaderimage(){
        return this.HeaderImage;
    }
    public void setStorename(String storename){
        this.StoreName = storename;
    }
    public String getStorename(){
        return this.StoreName;
    }
    public void setIntegral(int integral){
        this.Integral = integral;
    }
    public int getIntegral(){
        return this.Integral;
    }
    public void setRank(int rank){
        this.Rank = rank;
    }
    public int getRank(){
        return this.Rank;
    }
}
