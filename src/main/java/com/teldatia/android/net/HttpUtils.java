/*
 * Sends HTTP requests and supplies the server location. doPost and doGet hand off to
 * CustomHttpURLConnection, and both are static synchronized, so they share the class lock: a GET
 * waits while a POST is running. getBaseUrl returns a fixed API root. getBaseIp and getBasePort
 * read stored settings through the static context.
 */
package com.teldatia.android.net;

import android.content.Context;
import android.text.TextUtils;

import com.teldatia.android.util.DefaultShared;

import java.util.Map;

/**
 * 连接管理类
 */
public class HttpUtils {

    /**
     * The Context that getBaseIp and getBasePort pass in when they read stored settings.
     */
    static Context context;


    public static synchronized String doPost(String strUrl, Map<String, String> params) {
        return CustomHttpURLConnection.doPost(strUrl, params);
    }

    public static synchronized String doGet(String strUrl, Map<String, String> params) {
        return CustomHttpURLConnection.doGet(strUrl, params);
    }

    /**
     * @return 返回服务器接口地址
     */
    public static String getBaseUrl() {
        String ipAddr = "http://learning.example/webapi/api/";
        String port = "api";
        String baseUrl = ipAddr;
        if(TextUtils.isEmpty(ipAddr) || TextUtils.isEmpty(port)) {
            ipAddr = "http://203.0.113.10";
            port = "501";
            baseUrl = ipAddr+":" + port + "/api";
        }
        return baseUrl;
    }
    public static String getBaseIp() {
        // When the stored address is empty, a built-in default is returned instead. getBasePort
        // does the same for the port, using "501".
        String ipAddr = DefaultShared.getStringValue(context, "key_service_address", "");
        if(TextUtils.isEmpty(ipAddr))
            ipAddr = "203.0.113.10";
        return ipAddr;
    }
    public static String getBasePort(){
        String port = DefaultShared.getStringValue(context, "key_service_port", "");
        if(TextUtils.isEmpty(port))
            port = "501";
        return port;
    }
}
