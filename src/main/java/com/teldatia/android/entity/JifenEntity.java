/*
 * One item in a points exchange. ID and Counts can only be written here, and only StoreName can be
 * read back.
 */
package com.teldatia.android.entity;

/**
 * 积分兑换的一件商品：ID、数量、名称
 */
public class JifenEntity {
	private int ID;
	/**
	 * Quantity of this item in the exchange.
	 */
	private int Counts;
	private String StoreName;

	public void setID(int iD) {
		ID = iD;
	}

	public void setCounts(int counts) {
		Counts = counts;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
}
