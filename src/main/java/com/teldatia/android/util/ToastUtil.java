/*
 * Shows system-styled toasts of short or long duration from any Context.
 */
package com.teldatia.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统样式 Toast
 */
public class ToastUtil {

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
