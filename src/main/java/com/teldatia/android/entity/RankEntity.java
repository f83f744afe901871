/*
 * Pairs an int result code Res with a RankData payload; Res reads 0 and Data null until set.
 */
package com.teldatia.android.entity;

public class RankEntity {
	private int Res;
	private RankData Data;
	public void setRes(int Res){
		this.Res = Res;
	}
	public int getRes(){
		return this.Res;
	}
	public void setData(RankData Data){
		this.Data = Data;
	}
	public RankData getData(){
		return this.Data;
	}
}
