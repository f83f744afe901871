/*
 * Pairs an int Res with an Info object, which stays null until setInfo is called.
 */
package com.teldatia.android.entity;

public class Jifen {
	private int Res;

	private Info Info;

	public void setRes(int Res) {
		this.Res = Res;
	}

	public int getRes() {
		return this.Res;
	}

	public void setInfo(Info Info) {
		this.Info = Info;
	}

	public Info getInfo() {
		return this.Info;
	}

}
