/*
 * Static facade that runs each request as its own task on a shared pool of daemon threads. The
 * network work goes to CustomHttpURLConnection.request, and one shared callback object reports the
 * outcome. get and post differ only in the post flag. params are copied before the hand-off, so
 * later changes by the caller do not reach the worker.
 */
package com.teldatia.android.net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步 Http 请求: 在后台线程执行, 结果经 RequestResultCallbackImpl 交给 handler (主线程)。
 * params 与 handler 可为 null; 地址无效或请求失败时以错误回调, 不抛出。
 */
public final class AsyncHttpTask {

	/**
	 * Shared by all requests; it receives the response body on success, or the thrown exception on
	 * failure.
	 */
	private static final RequestResultCallback CALLBACK = new RequestResultCallbackImpl();
	/**
	 * A cached pool creates threads on demand and reuses idle ones, so concurrent requests do not
	 * queue behind each other; daemon threads do not keep the JVM alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncHttpTask");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Not instantiable; all entry points are static.
	 */
	private AsyncHttpTask() {
	}

	/** GET, 参数拼成查询串。三个布尔参数(useCache, showProgress, async)调用方均传 false, false, true */
	public static void get(String url, Map<String, ?> params, HttpHandler<?> handler, boolean useCache, boolean showProgress, boolean async) {
		// useCache, showProgress and async are ignored, so every call runs asynchronously.
		execute(false, url, params, handler);
	}

	/** POST, 参数以 application/x-www-form-urlencoded 表单提交 */
	public static void post(String url, Map<String, ?> params, HttpHandler<?> handler, boolean useCache, boolean showProgress, boolean async) {
		execute(true, url, params, handler);
	}

	private static void execute(final boolean post, final String url, Map<String, ?> params, final HttpHandler<?> handler) {
		// Copied on the calling thread into a LinkedHashMap, which keeps the caller's iteration
		// order for the encoded query or form.
		final Map<String, Object> copy = params == null ? null : new LinkedHashMap<String, Object>(params);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					CALLBACK.onSuccess(handler, CustomHttpURLConnection.request(post, url, copy));
				} catch (Exception e) {
					// Any Exception, including a malformed URL or a non-2xx status, goes to onFail
					// instead of escaping the pool thread.
					CALLBACK.onFail(handler, e);
				}
			}
		});
	}
}
