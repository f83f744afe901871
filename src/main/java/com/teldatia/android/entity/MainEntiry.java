/*
 * Wraps the home page data as a Data list of module groups.
 */
package com.teldatia.android.entity;

import java.util.List;

/**
 * 首页数据（GetIndexData）：按模块分组的条目
 */
public class MainEntiry {
	private List<MainData> Data;

	public List<MainData> getData() {
		return Data;
	}
}
