/*
 * Callback pair reporting a request's result or exception with its handler.
 */
package com.teldatia.android.net;

/**
 * 请求结果回调类
 *
 */
public interface RequestResultCallback {

    void onSuccess(HttpHandler httpHandler, Object result);

    void onFail(HttpHandler httpHandler, Exception e);
}
