/*
 * Treats null, "" and whitespace-only strings such as "  " as empty.
 */
package com.teldatia.android.changedHeadImage.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null、空串或仅空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
