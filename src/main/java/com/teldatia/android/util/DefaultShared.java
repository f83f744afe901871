/*
 * Typed get and put helpers over the app's default SharedPreferences. Every put commits at once,
 * and each get falls back to the caller's default when the key is absent.
 */
package com.teldatia.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 偏好设置读写: Activity、Application 等任一 Context 都读写同一个默认文件
 */
public class DefaultShared {

	private static SharedPreferences sp(Context context) {
		// Fetched again on every call rather than held in a field.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getStringValue(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putStringValue(Context context, String key, String value) {
		// commit writes to storage before returning, so it blocks the calling thread; its success
		// flag is not passed on.
		sp(context).edit().putString(key, value).commit();
	}

	public static int getIntValue(Context context, String key, int defValue) {
		// Reading a key stored with another type, such as a string read through getInt, throws
		// ClassCastException.
		return sp(context).getInt(key, defValue);
	}

	public static void putIntValue(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static long getLongValue(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}

	public static void putLongValue(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static boolean getBooleanValue(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void putBooleanValue(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}
}
