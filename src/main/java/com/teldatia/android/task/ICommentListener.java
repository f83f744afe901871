/*
 * Callback given a type code and time string when a comment is clicked.
 */
package com.teldatia.android.task;

public interface ICommentListener{
	/*
	 * listView中对PL的监听
	 */
	public void commentClick(int type,String time);
}
