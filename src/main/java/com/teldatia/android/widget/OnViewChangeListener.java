/*
 * Callback with a single method that receives an int view value.
 */
package com.teldatia.android.widget;

public interface OnViewChangeListener {
	void OnViewChange(int view);
}
