/*
 * Holds an order time string and a list of OrderDetail entries through accessors; both stay null
 * until their setters run.
 */
package com.teldatia.android.entity;

import java.util.List;

public class Data {

	//OrderTime
	private String OrderTime;
	//OrderDetail
	private List<OrderDetail> OrderDetail;
	public void setOrderTime(String OrderTime) {
		this.OrderTime = OrderTime;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderDetail(List<OrderDetail> OrderDetail) {
		this.OrderDetail = OrderDetail;
	}
	public List<OrderDetail> getOrderDetail() {
		return OrderDetail;
	}
	

}
