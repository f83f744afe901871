package com.teldatia.android.task;

/**
 * 视图变化监听器
 */
public interface OnViewChangeListener{
	/**
	 * 视图变化时回调
	 * @param viewIndex 发生变化的Item的索引
	 */
	void onViewChange(int viewIndex);
}
