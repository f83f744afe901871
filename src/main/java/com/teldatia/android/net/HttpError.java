package com.teldatia.android.net;

/**
 * 请求错误: 网络异常、非 2xx 状态码或无法解析的地址
 */
public class HttpError extends Exception {

	public HttpError(String message, Throwable cause) {
		super(message, cause);
	}
}
