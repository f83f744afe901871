/*
 * Callback reporting a click on a view inside a list row, with a type and position.
 */
package com.teldatia.android.task;

import android.view.View;

public interface IAdapterClickListener{
	/*
	 * listView中对组件的监听
	 */
	public void adapterClick(View v,int type,int position);
}
