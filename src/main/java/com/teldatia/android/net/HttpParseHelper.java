/*
 * Turns response bodies into values: either the text of the first element of a "data" array, or
 * the whole body mapped onto JsonEntity or Login with Gson. One lazily created instance is shared
 * through getInstance. Every parse logs and swallows its failure, returning "" for text and null
 * for objects, so callers must check the result.
 */
package com.teldatia.android.net;

import com.google.gson.Gson;
import com.teldatia.android.entity.JsonEntity;
import com.teldatia.android.entity.Login;
import com.teldatia.android.util.StringUtil;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析帮助类
 */
public class HttpParseHelper {

	private static HttpParseHelper sHttpParseHelper;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized HttpParseHelper getInstance() {
        if (null == sHttpParseHelper) {
            sHttpParseHelper = new HttpParseHelper();
        }
        return sHttpParseHelper;
    }
	
	public String parseText(String json) {
		String msg = "";
		if(StringUtil.isEmpty(json)){
			msg = "";
		}else{
			try{
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // A missing "data" array makes this call throw on null, so msg stays "". For
                // example, {"data":[{"content":"hi"}]} gives "hi", and {"data":[]} gives "".
                JSONObject msgObject = jsonArray.optJSONObject(0);
                msg = msgObject.optString("content");
			}catch(Exception e){
                Log.e("HttpParseHelper", "parseText failed", e);
			}
		}
		return msg;
	}

    public JsonEntity getSigninList(String result){
        JsonEntity jsondata = null;
        try{
            Gson gson = new Gson();
            // A body whose shape does not match JsonEntity throws, and the method returns null.
            jsondata = gson.fromJson(result, JsonEntity.class);
        }catch(Exception e){
            Log.e("HttpParseHelper", "getSigninList failed", e);
        }
        return jsondata;
    }

    public Login parseLoginMsg(String json) {
        Login login = null;
        try{
            Gson gson = new Gson();
            login = gson.fromJson(json, Login.class);
        }catch(Exception e){
            Log.e("HttpParseHelper", "parseLoginMsg failed", e);
        }
        return login;
    }
	
}
