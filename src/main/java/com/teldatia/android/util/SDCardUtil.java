/*
 * Checks external storage, names photos and encodes bitmaps as Base64.
 */
package com.teldatia.android.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SD 卡与照片工具
 */
public class SDCardUtil {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 以当前时间命名的照片文件名 */
	public static String getPhotoFileName() {
		// Quoted text is literal, giving names shaped like IMG_yyyyMMdd_HHmmss.jpg; two calls
		// within one second give the same name.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.CHINA).format(new Date());
	}

	/** JPEG 压缩后的 Base64 文本(无换行) */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80, so any alpha is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
