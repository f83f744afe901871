/*
 * Groups points-shop data: an entry's own id, name, image, price and points cost alongside a list
 * of JifenShop items. The list is stored and returned as the same reference, so changes a caller
 * makes to the list passed in, or to the one it gets back, show up in this object; it is null
 * until setList is called.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * @name：JifenShopItemEntity
 * @describe：积分商城数据实体
 */

public class JifenShopItemEntity {

	private int ID;  // 积分对象id
	private int SortID;   //父ID
	private String GoodsName; //对象名称
	private String ImagePath;//对象图片链接
	private List<JifenShop> list; //积分商城具体数据子项集合
	private String Prices;  //积分对象价格
	private int Integral;  //兑换积分对象所需的积分数额
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getSortID() {
		return SortID;
	}
	public void setSortID(int sortID) {
		SortID = sortID;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getPrices() {
		return Prices;
	}
	public void setPrices(String prices) {
		Prices = prices;
	}
	public int getIntegral() {
		return Integral;
	}
	public void setIntegral(int integral) {
		Integral = integral;
	}
	public List<JifenShop> getList() {
		return list;
	}
	public void setList(List<JifenShop> list) {
		this.list = list;
	} 
	
}
