/*
 * Holds one entry with an int Integral, a remark string and an added time kept as text, so
 * ordering by time needs parsing by the caller.
 */
package com.teldatia.android.entity;

/**
 * 积分记录
 */
public class IngList {
	private int Integral;//积分数

	private String IntegralRemark;

	private String AddTime;

	public void setIntegral(int Integral) {
		this.Integral = Integral;
	}

	public int getIntegral() {
		return this.Integral;
	}

	public void setIntegralRemark(String IntegralRemark) {
		this.IntegralRemark = IntegralRemark;
	}

	public String getIntegralRemark() {
		return this.IntegralRemark;
	}

	public void setAddTime(String AddTime) {
		this.AddTime = AddTime;
	}

	public String getAddTime() {
		return this.AddTime;
	}

}
