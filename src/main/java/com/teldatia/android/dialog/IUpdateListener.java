/*
 * Callback contract with a single method, updateClick, that receives an int id.
 */
package com.teldatia.android.dialog;

public interface IUpdateListener {
	
	public abstract void updateClick(int id);
}
