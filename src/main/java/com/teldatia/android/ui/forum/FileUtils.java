/*
 * Holds the folder path for recorded videos and removes that folder with its direct entries.
 * listFiles returns null when the folder is missing, so the null check is needed.
 */
package com.teldatia.android.ui.forum;

import android.os.Environment;

import java.io.File;

/**
 * 论坛录制视频的文件目录
 */
public class FileUtils {

	/** 录制的视频存放目录，以 / 结尾 */
	public static final String VIDEO_DIR = Environment.getExternalStorageDirectory() + "/elearning/video/";

	/** 删除录制的视频及其目录 */
	public static void deleteVideoDir() {
		File dir = new File(VIDEO_DIR);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.delete();
	}
}
