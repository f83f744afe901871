package com.teldatia.android.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;

/**
 * 请求结果处理类, onFinish 在主线程执行。
 * 成功: data 不为 null, error 为 null; 失败: data 为 null, error 不为 null。
 */
public abstract class HttpHandler<T> extends Handler {

	private final Class<T> mClazz;

	/**
	 * @param key 保留参数(调用方均传 "")
	 * @param clazz 结果类型, String.class 时为原始响应体, 其它类型用 Gson 解析
	 */
	public HttpHandler(String key, Class<T> clazz) {
		super(Looper.getMainLooper());
		mClazz = clazz;
	}

	public abstract void onFinish(T data, HttpError error);

	@Override
	public void handleMessage(Message msg) {
		T data = null;
		HttpError err = null;
		if (msg.what == 1 && msg.obj != null) {
			try {
				String body = msg.obj.toString();
				data = mClazz == String.class ? mClazz.cast(body) : new Gson().fromJson(body, mClazz);
			} catch (Exception e) {
				err = new HttpError("parse error", e);
			}
			if (data == null && err == null) err = new HttpError("empty result", null);
		} else {
			Throwable t = msg.obj instanceof Throwable ? (Throwable) msg.obj : null;
			err = t instanceof HttpError ? (HttpError) t : new HttpError(t == null ? "request failed" : t.toString(), t);
		}
		onFinish(data, err);
	}
}
