/*
 * Sends one blocking HTTP request and returns the body as a UTF-8 string. doGet and doPost wrap
 * request: they log an IOException and return null. request itself throws, and AsyncHttpTask
 * relies on that to report errors. Parameters are encoded in the map's iteration order.
 */
package com.teldatia.android.net;

import com.teldatia.android.util.LogUtilSDcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的同步请求: GET 参数拼成查询串, POST 以表单提交, 均为 UTF-8
 */
public class CustomHttpURLConnection {

	private static final String TAG = "CustomHttpURLConnection";

	/** @return 响应体, 失败时为 null */
	public static String doGet(String url, Map<String, String> params) {
		return requestOrNull(false, url, params);
	}

	/** @return 响应体, 失败时为 null */
	public static String doPost(String url, Map<String, String> params) {
		return requestOrNull(true, url, params);
	}

	/**
	 * Only IOException is caught here; runtime exceptions from request still propagate to the
	 * caller.
	 */
	private static String requestOrNull(boolean post, String url, Map<String, String> params) {
		try {
			return request(post, url, params);
		} catch (IOException e) {
			LogUtilSDcard.e(TAG, url + " " + e);
			return null;
		}
	}

	/** 发送请求; 地址无效、连接失败或状态码非 2xx 时抛出 IOException */
	static String request(boolean post, String url, Map<String, ?> params) throws IOException {
		String form = encode(params);
		// Example: url a?x=1 with params {p=2} becomes a?x=1&p=2, and url a becomes a?p=2; an
		// empty or null map leaves the URL unchanged.
		if (!post && form.length() > 0) url += (url.contains("?") ? "&" : "?") + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A 15 s connect limit and a 30 s per-read limit make a stalled server fail with an
			// exception instead of blocking the worker thread indefinitely.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// For POST, an empty or null params map still sends an empty body.
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Sends the request and waits for the status line.
			int code = conn.getResponseCode();
			// Any status outside 200–299 is thrown as IOException; a 204 passes and yields an
			// empty string.
			if (code < 200 || code > 299) throw new IOException("HTTP " + code + " " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) buf.write(b, 0, n);
			in.close();
			// The whole body is decoded once at the end, so a multi-byte UTF-8 character split
			// across two 8 KB reads still decodes correctly.
			return buf.toString("UTF-8");
		} finally {
			// Runs on both success and exception, releasing the connection either way.
			conn.disconnect();
		}
	}

	/**
	 * Null params give an empty string, and a null value becomes an empty value, so {a=1, b=null}
	 * encodes as a=1&b=; URLEncoder turns spaces into '+'.
	 */
	private static String encode(Map<String, ?> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				// Puts the separator before every entry except the first.
				if (sb.length() > 0) sb.append('&');
				Object v = e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
