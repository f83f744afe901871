/*
 * Points exchange request: the items plus the receiver's phone, name, address and user code. Every
 * field has only a setter, so the object is filled and then handed on as a whole.
 */
package com.teldatia.android.entity;

import java.util.ArrayList;

/**
 * 积分兑换提交：商品列表与收货信息
 */
public class JifenItemEntity {
	/**
	 * A concrete ArrayList, matching JifenEntity entries built with setters.
	 */
	private ArrayList<JifenEntity> Item;
	private String Telephone;
	private String Receiver;
	private String Address;
	/**
	 * Identifies the user placing the order.
	 */
	private String UserCode;

	public void setItem(ArrayList<JifenEntity> item) {
		Item = item;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public void setReceiver(String receiver) {
		Receiver = receiver;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
}
