/*
 * Trims date-time text to the part before its first space; null yields an empty string.
 */
package com.teldatia.android.util;

/**
 * 日期时间文本处理
 */
public class DateTimeUtil {

	/** "yyyy-MM-dd HH:mm:ss" 取日期部分 "yyyy-MM-dd"; 不含时间部分的文本原样返回 */
	public static String getTimeDs(String dateTime) {
		if (dateTime == null) return "";
		int space = dateTime.indexOf(' ');
		return space < 0 ? dateTime : dateTime.substring(0, space);
	}
}
