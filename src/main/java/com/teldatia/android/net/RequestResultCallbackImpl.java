/*
 * Forwards each request outcome to the given handler as a message, carrying the result object on
 * success or the exception on failure.
 */
package com.teldatia.android.net;

import android.os.Message;

/**
 * 成功、失败接口实现类
 *
 */
public class RequestResultCallbackImpl implements RequestResultCallback {

    @Override
    public void onSuccess(HttpHandler httpHandler, Object result) {
        // A null handler drops the outcome without any error, so callers that need the result must
        // pass a handler.
        if (httpHandler != null) {
            // what = 1: 请求成功
            Message msgMessage = httpHandler.obtainMessage(1, result);
            httpHandler.sendMessage(msgMessage);
        }
    }

    @Override
    public void onFail(HttpHandler httpHandler, Exception e) {
        if (httpHandler != null) {
            // what = 0: 请求失败
            Message msgMessage = httpHandler.obtainMessage(0, e);
            httpHandler.sendMessage(msgMessage);
        }
    }

}
