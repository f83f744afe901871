/*
 * Shows a toast built from the widget_toast_black layout.
 */
package com.teldatia.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.android.R;

/**
 * 黑底白字 Toast
 */
public class ToastBlack {

	/** @param isLong true 时长显示 */
	public static void showText(Context context, String text, boolean isLong) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_toast_black, null);
		((TextView) view.findViewById(R.id.message)).setText(text);
		// Built on the application context; only the inflated view uses the caller's context.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}
}
