/*
 * Debounces clicks and compares calendar days.
 */
package com.teldatia.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

	/**
	 * One timestamp shared by every caller, so a tap on one button counts against another.
	 */
	private static long lastClickTime;

	/** 距上次调用不足 800 毫秒视为连击 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 800;
		// Updated even for a rejected tap, so taps 500 ms apart keep returning true.
		lastClickTime = now;
		return fast;
	}

	/** 两个 "yyyy-MM-dd..." 日期相差的天数; 无法解析时为 0 */
	public static long getMistiming(String begin, String end) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			// Only the leading yyyy-MM-dd is read and later text is ignored; integer division
			// drops partial days, and an end before the begin gives a negative count.
			return (f.parse(end).getTime() - f.parse(begin).getTime()) / (24L * 60 * 60 * 1000);
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	/** 两个时间点(毫秒)是否在本地时区的同一天 */
	public static boolean isSameDayOfMillis(long ms1, long ms2) {
		Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
		a.setTimeInMillis(ms1);
		b.setTimeInMillis(ms2);
		// Same year and same day of year means the same local day.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
