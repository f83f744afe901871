/*
 * Holds one points-shop order: item image, order time, status, item name, count, points spent and
 * the receiver's name, address and phone. Status and OrderTime are stored as plain Strings; Counts
 * and IntegralCount are ints that read 0 when unset, while every String field reads null.
 */
package com.teldatia.android.entity;

/**
 * @name：OrderDetail
 * @describe：订单子对象
 */
public class OrderDetail {
    private String OrderImage; //积分商品图片
	private String OrderTime;//积分商品兑换时间
    private String Status; //积分商品在兑换过程中的状态 
    private String OrderName; //积分商品名称
    /**
     * Nothing here ties IntegralCount to Counts; each is set on its own and never recomputed.
     */
    private int Counts;  //积分商品个数
    private int IntegralCount; //兑换积分商品使用的积分个数
    private String Receiver; //积分商品接收的人
    private String Address; //积分商品接收的地址
    private String Telephone; //积分商品接收的电话
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public void setOrderImage(String OrderImage){
		this.OrderImage=OrderImage;
	}
	
	public String getOrderImage(){
		return this.OrderImage;
	}
	
	public void setStatus(String Status){
		this.Status=Status;
	}
	
	public String getStatus(){
		return this.Status;
	}
	
	public void setOrderName(String OrderName){
		this.OrderName=OrderName;
	}
	
	public String getOrderName(){
		return this.OrderName;
	}
	
	public void setCounts(int Counts){
		this.Counts=Counts;
	}
	
	public int getCounts(){
		return this.Counts;
	}
	
	public void setIntegralCount(int IntegralCount){
		this.IntegralCount=IntegralCount;
	}
	
	public int getIntegralCount(){
		return this.IntegralCount;
	}
	
	public void setReceiver(String Receiver){
		this.Receiver=Receiver;
	}
	
	public String getReceiver(){
		return this.Receiver;
	}
	
	public void setAddress(String Address){
		this.Address=Address;
	}
	
	public String getAddress(){
		return this.Address;
	}
	
	public void setTelephone(String Telephone){
		this.Telephone=Telephone;
	}
	
	public String getTelephone(){
		return this.Telephone;
	}
}
