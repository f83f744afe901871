/*
 * Holds a liked id, two like counts and an IsPraise flag stored as an int.
 */
package com.teldatia.android.entity;

public class GoodClickData {

	/**
	 * 点赞相关
	 */

	private int			CId;//被赞者ID
	private int			CNum;//被赞总数
	private int			GNum;//点赞总数
	/**
	 * The explicit 0 equals the int default, so this initializer changes nothing at runtime.
	 */
	private int			IsPraise = 0;//是否赞过

	/**
	 * 点赞 getter && setter
	 */
	public int getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
	public void setCId(int CId) {
		this.CId = CId;
	}
	public int getCId() {
		return CId;
	}
	public void setCNum(int CNum) {
		this.CNum = CNum;
	}
	public int getCNum() {
		return CNum;
	}
	public void setGNum(int GNum) {
		this.GNum = GNum;
	}
	public int getGNum() {
		return GNum;
	}
}
