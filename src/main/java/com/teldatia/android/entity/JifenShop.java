/*
 * Holds one item of the points shop as mutable state: thirteen fields, each read and written
 * through a matching getter and setter that does no checking or conversion. Unset int fields read
 * as 0 and unset String fields as null, so a caller cannot tell a real zero from a missing value.
 * Prices and AddTime are kept as text, unlike the int counts, so any arithmetic or date handling
 * happens outside this class.
 */
package com.teldatia.android.entity;

/**
 * @name：JifenShop
 * @describe：积分商城子项对象
 */

public class JifenShop {
	private int SurpNum;  //剩余商品数量
	private int Uid;  // 积分商品兑换人id
	private int count; //商品数量
	/**
	 * type is a String rather than a boolean, so callers compare its text; it is null when never
	 * set.
	 */
	private String type; // 是否是商品type  
	private int ID;  // 积分商品在库中的id
	private String GoodsName; //积分商品的名称
	private String ImagePath;//积分商品图片链接
	private int ParentID;    //父ID
	private int modelType;   //模块类型
	private int SortID;   //对应积分对象父ID
	private String Prices;  //积分商品价格
	private int Integral;  //兑换积分商品需要的积分数量
	private String AddTime; //兑换积分商品的时间
	
	public int getSurpNum() {
		return SurpNum;
	}
	public void setSurpNum(int surpNum) {
		SurpNum = surpNum;
	}
	public int getUid() {
		return Uid;
	}
	public void setUid(int uid) {
		Uid = uid;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getID() {
		return ID;
	}
	/**
	 * The parameter iD differs from the field ID only in case, so the assignment reaches the field
	 * without this.
	 */
	public void setID(int iD) {
		ID = iD;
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
	public int getParentID() {
		return ParentID;
	}
	public void setParentID(int parentID) {
		ParentID = parentID;
	}
	public int getModelType() {
		return modelType;
	}
	public void setModelType(int modelType) {
		this.modelType = modelType;
	}
	public int getSortID() {
		return SortID;
	}
	public void setSortID(int sortID) {
		SortID = sortID;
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
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	
}
