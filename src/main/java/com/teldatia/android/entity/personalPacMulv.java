/*
 * Wraps one list of Papers, exposed through a plain setter and getter.
 */
package com.teldatia.android.entity;

import java.util.List;

public class personalPacMulv {

	private List<Papers> Papers;


	public void setPapers(List<Papers> Papers) {
		this.Papers = Papers;
	}

	public List<Papers> getPapers() {
		return this.Papers;
	}


}
