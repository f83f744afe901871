/*
 * Holds one order entry: item image, status, name, quantity, points count, receiver, address,
 * telephone and order time.
 */
package com.teldatia.android.entity;

/**
 * Not Serializable, unlike the exam classes, so it cannot go where a Serializable is required.
 */
public class ExchangeList {

	private String OrderImage;
	private String Status;
	private String OrderName;
	/**
	 * Counts and IntegralCount are ints defaulting to 0, so an entry never given them cannot be
	 * told apart from a real zero.
	 */
	private int Counts;
	private int IntegralCount;
	private String Receiver;
	private String Address;
	private String Telephone;
	/**
	 * OrderTime is plain text with no parsing here; any date handling is left to the caller.
	 */
	private String OrderTime;
	
	public String getOrderImage() {
		return OrderImage;
	}
	public void setOrderImage(String orderImage) {
		OrderImage = orderImage;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getOrderName() {
		return OrderName;
	}
	public void setOrderName(String orderName) {
		OrderName = orderName;
	}
	public int getCounts() {
		return Counts;
	}
	public void setCounts(int counts) {
		Counts = counts;
	}
	public int getIntegralCount() {
		return IntegralCount;
	}
	public void setIntegralCount(int integralCount) {
		IntegralCount = integralCount;
	}
	public String getReceiver() {
		return Receiver;
	}
	public void setReceiver(String receiver) {
		Receiver = receiver;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

}
