/*
 * Holds an integer Res code and a Message string, with plain accessors.
 */
package com.teldatia.android.entity;

public class ClickZan {

	//Res
	private int Res;
	//Message
	private String Message;
	
	public void setRes(int Res) {
		this.Res = Res;
	}
	public int getRes() {
		return Res;
	}
	public void setMessage(String Message) {
		this.Message = Message;
	}
	public String getMessage() {
		return Message;
	}
	
}
