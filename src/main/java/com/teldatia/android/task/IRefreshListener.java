/*
 * Refresh callback that passes a single int to the implementer.
 */
package com.teldatia.android.task;

/**
 * 刷新监听器
 */
public interface IRefreshListener {
	public void setRefresh(int object);
}
