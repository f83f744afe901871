/*
 * Converts dp to pixels and reads the screen width.
 */
package com.teldatia.android.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		// widthPixels follows the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
