/*
 * Carries the result of a sign-in request: points gained, a today flag, a message, a result code
 * and a list of date strings. The flags are plain ints, not booleans, and the dates stay unparsed
 * text, so callers interpret both; the list is kept by reference and is null until set.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * @name：JsonEntity
 * @describe：Json数据保存对象
 */

public class JsonEntity {
	
    private int AddIntegral ; //签到获得积分
    private int TodayIfAdd ; //今天是否签到
    private String Msg; //消息
    private List<String> SinginDates; //签到时间集合
    private int Res; //签到是否成功
	
	public int getAddIntegral() {
		return AddIntegral;
	}
	public void setAddIntegral(int addIntegral) {
		AddIntegral = addIntegral;
	}
	public int getTodayIfAdd() {
		return TodayIfAdd;
	}
	public void setTodayIfAdd(int todayIfAdd) {
		TodayIfAdd = todayIfAdd;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public int getRes() {
		return Res;
	}
	public void setRes(int res) {
		Res = res;
	}
	public List<String> getSinginDates() {
		return SinginDates;
	}
	public void setSinginDates(List<String> singinDates) {
		SinginDates = singinDates;
	}
    
    
}
