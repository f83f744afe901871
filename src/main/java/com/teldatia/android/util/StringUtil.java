/*
 * Blank and phone-number checks plus a status-bar helper.
 */
package com.teldatia.android.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null 或只含空白时为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 手机号: 11 位数字, 以 1 开头 */
	public static boolean isMobileNO(String mobiles) {
		// The whole string must match, so a "+86" prefix, spaces or dashes fail.
		return mobiles != null && mobiles.matches("^1\\d{10}$");
	}

	/** 4.4 及以上使状态栏半透明 */
	public static void applyKitKatTranslucency(Activity activity) {
		// A null activity or an older release leaves the window unchanged.
		if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
