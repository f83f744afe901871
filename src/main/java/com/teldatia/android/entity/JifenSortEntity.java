/*
 * Holds one points-ranking detail, a category label paired with an int value; the value reads 0
 * and the label null until set.
 */
package com.teldatia.android.entity;

/**
 * @name：JifenSortEntity
 * @describe：积分排行子项对象
 */
public class JifenSortEntity {

	
    private String IntegralType; // 积分类别
    private int Integral;   //积分值
	public String getIntegralType() {
		return IntegralType;
	}
	public void setIntegralType(String integralType) {
		IntegralType = integralType;
	}
	public int getIntegral() {
		return Integral;
	}
	public void setIntegral(int integral) {
		Integral = integral;
	}
    
    
}
