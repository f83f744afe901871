/*
 * Holds one home-page module: its name as text and the list of MainItems shown under it, the list
 * kept by reference and null until set.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * Class name：MainData
 * Describes：首页模块数据包data部分
 */
public class MainData {
	private String Module;
	private List<MainItems> Items;

	public void setModule(String Module){
		this.Module=Module;
	}
	
	public String getModule(){
		return this.Module;
	}
	
	public void setItems(List<MainItems> Items){
		this.Items=Items;
	}
	
	public List<MainItems> getItems(){
		return this.Items;
	}
}
