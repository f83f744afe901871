/*
 * Classifies an HTTP response body as failed or successful by reading one status field of its JSON
 * object. The first three checks start from "error" and count a non-null HttpError or an empty
 * body as failure. Once those guards pass, a missing field or unparsable JSON also counts as
 * failure, because the exception is caught. isRequestSuccess works the other way round: it starts
 * from "not successful" and only a true "Success" value changes that.
 */
package com.teldatia.android.net;

import android.text.TextUtils;

import com.teldatia.android.util.StringUtil;

import org.json.JSONObject;

/**
 * 错误帮助类
 */
public class HttpErrorHelper {

	/**
	 * 判断请求错误("Res" 为 "-1" 时视为错误)
	 * @param result 请求结果
	 */
	public static boolean isRequestError(String result, HttpError httpError){
		boolean isError = true;
		if(httpError == null && !StringUtil.isEmpty(result)){
			// Once past the guards, only a matching status or a parse failure sets the result back
			// to error. For example, {"Res":"0"} gives false, and {} gives true because getString
			// throws on a missing key.
			isError = false;
			try{
				JSONObject json = new JSONObject(result);
				if(json != null){
					// getString coerces non-string values, so a numeric {"Res":-1} still reads as
					// "-1" and counts as an error.
					String statusMsg = json.getString("Res");
					if(statusMsg.equals("-1")){
						isError = true;
					}
				}
			}catch(Exception e){
				isError = true;
				e.printStackTrace();
			}
		}
		return isError;
	}

	/**
	 * 判断请求是否错误("Succ" 为 "-1" 或 "0" 时视为错误)
	 */
	public static boolean isRequestErrorSucc(String result, HttpError httpError){
		boolean isError = true;
		if(httpError == null && !StringUtil.isEmpty(result)){
			isError = false;
			try{
				JSONObject json = new JSONObject(result);
				if(json != null){
					String statusMsg = json.getString("Succ");
					// For example, {"Succ":1} reads as "1" and is not an error, while {"Succ":0}
					// reads as "0" and is.
					if(statusMsg.equals("-1") ||statusMsg.equals("0")){
						isError = true;
					}
				}
			}catch(Exception e){
				isError = true;
				e.printStackTrace();
			}
		}
		return isError;
	}

	/**
	 * 判断申请请求是否错误("Success" 为 "false" 时视为错误)
	 */
	public static boolean isApplyRequestError(String result, HttpError httpError){
		boolean isError = true;
		if(httpError == null && !StringUtil.isEmpty(result)){
			isError = false;
			try{
				JSONObject json = new JSONObject(result);
				if(json != null){
					String statusMsg = json.getString("Success");
					// Only the exact lowercase text counts, so {"Success":"False"} is not treated
					// as an error here.
					if(statusMsg.equals("false")){
						isError = true;
					}
				}
			}catch(Exception e){
				isError = true;
				e.printStackTrace();
			}
		}
		return isError;
	}

	/**
	 * 判断请求是否成功("Success" 为 true 时返回 true)
	 */
	public static boolean isRequestSuccess(String result, HttpError httpError){
		boolean success = false;
		if(httpError == null && !TextUtils.isEmpty(result)){
			try{
				JSONObject json = new JSONObject(result);
				if(json != null){
					// A missing or non-boolean value throws, and the result stays false. So
					// {"Success":"yes"} passes isApplyRequestError but fails this check.
					boolean succeeded = json.getBoolean("Success");
					if(succeeded){
						success = true;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return success;
	}
	
}
