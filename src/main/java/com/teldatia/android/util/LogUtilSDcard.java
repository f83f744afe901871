/*
 * Logs errors to Logcat and appends them, timestamped, to elearning/log.txt on external storage.
 */
package com.teldatia.android.util;

import android.os.Environment;
import android.util.Log;

import com.teldatia.android.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: 输出到 Logcat, 调试版同时追加到 SD 卡 elearning/log.txt
 */
public class LogUtilSDcard {

	public static synchronized void e(String tag, String msg) {
		// Release builds write nothing, Logcat included.
		if (!BuildConfig.DEBUG) return;
		// String.valueOf turns a null message into "null".
		Log.e(tag, String.valueOf(msg));
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "elearning");
			dir.mkdirs();
			// true opens the file in append mode; the method being synchronized keeps lines from
			// interleaving.
			FileWriter w = new FileWriter(new File(dir, "log.txt"), true);
			try {
				w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + tag + ": " + msg + "\n");
			} finally {
				w.close();
			}
		} catch (Exception e) {
			Log.e("LogUtilSDcard", e.toString());
		}
	}
}
