/*
 * Byte codes from 11 to 16 for the loading states of a data request, meant to be compared by
 * value.
 */
package com.teldatia.android.net;

/**
 * Http数据请求提示
 */
public class HttpTips {
	public static final byte LOAD_ING = 11;			// 正在加载
	public static final byte LOAD_FAILED = 12;		// 加载失败
	public static final byte LOAD_TYPE_CUSTOM_VIEW = 13; // 自定义View
	public static final byte LOAD_FAILED_NET_ERROR = 14; // 获取数据失败,网络无法连接
	public static final byte LOAD_SUCCESS_NO_DATA = 15; // 加载成功无数据
	public static final byte LOAD_SUCCESS = 16; // 加载成功
}
