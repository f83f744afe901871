/*
 * Starts activities by class, optionally with extras.
 */
package com.teldatia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teldatia.android.ui.home.ChangeMainActivity;

/**
 * 界面跳转工具
 */
public class IntentUtil {

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		// A null Bundle adds no extras.
		if (extras != null) intent.putExtras(extras);
		context.startActivity(intent);
	}

	/** 打开的界面如同从首页打开: 调用者不是首页时将其关闭, 返回即回到首页 */
	public static void startActivityFromMain(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		// Finishing after the start removes the caller from the back stack; ChangeMainActivity
		// stays, so Back returns to it.
		if (!(activity instanceof ChangeMainActivity)) activity.finish();
	}
}
