/*
 * Holds one store's participation figures: code, name, a people count as an int and a join rate as
 * a String. Because JoinRate is text, any calculation or numeric sort on it needs parsing first.
 */
package com.teldatia.android.entity;

//门店参与数据类
public class StoreAllJoinAwardData {
	private String StoreCode;
	private String StoreName;
	private int PeopleNum;
	private String JoinRate;
	public String getJoinRate() {
		return JoinRate;
	}
	public void setJoinRate(String joinRate) {
		JoinRate = joinRate;
	}
	public void setStoreCode(String StoreCode){
		this.StoreCode = StoreCode;
	}
	public String getStoreCode(){
		return this.StoreCode;
	}
	public void setStoreName(String StoreName){
		this.StoreName = StoreName;
	}
	public String getStoreName(){
		return this.StoreName;
	}
	public void setPeopleNum(int PeopleNum){
		this.PeopleNum = PeopleNum;
	}
	public int getPeopleNum(){
		return this.PeopleNum;
	}
}
