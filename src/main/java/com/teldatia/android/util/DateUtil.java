/*
 * Formats epoch milliseconds as local date-time text.
 */
package com.teldatia.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	/** @return "yyyy-MM-dd HH:mm:ss" */
	public static String getDateTimeFromMillisecond(long millisecond) {
		// A new formatter on each call, using the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millisecond));
	}
}
