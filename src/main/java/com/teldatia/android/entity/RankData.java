/*
 * Holds a Count, an IngType string and a list of IngList rows. Count is set separately and is not
 * derived from the list, so the two can disagree, for example Count 20 with a list of 10 rows.
 */
package com.teldatia.android.entity;

import java.util.List;

public class RankData {
	private int Count;
	private String IngType;
	private List<IngList> IngList;
	public void setIngType(String IngType){
		this.IngType = IngType;
	}
	public String getIngType(){
		return this.IngType;
	}
	public void setIngList(List<IngList> IngList){
		this.IngList = IngList;
	}
	public List<IngList> getIngList(){
		return this.IngList;
	}
	public void setCount(int Count){
		this.Count = Count;
	}
	public int getCount(){
		return this.Count;
	}
}
