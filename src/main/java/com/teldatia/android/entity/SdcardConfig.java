/*
 * Holds the public-pictures subfolder used for temporary avatar and feedback images, and creates
 * it once when the class initialises.
 */
package com.teldatia.android.entity;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储目录
 */
public class SdcardConfig {
	/** 头像、反馈图片的临时文件目录，以 / 结尾 */
	public static final String PHOTO_FOLDER = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES) + "/elearning/";

	static {
		new File(PHOTO_FOLDER).mkdirs();
	}
}
