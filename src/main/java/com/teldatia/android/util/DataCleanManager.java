/*
 * Measures, formats and deletes file trees by recursing through listFiles.
 */
package com.teldatia.android.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

	/** 文件或目录的总字节数 */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles is null for a plain file or an unreadable or missing path; a file counts its
		// length, anything else 0.
		if (files == null) return file.isFile() ? file.length() : 0;
		for (File f : files) size += getFolderSize(f);
		return size;
	}

	/** 字节数格式化为 B/KB/MB/GB/TB */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB" };
		for (String unit : units) {
			// Divides by 1024 at each step: 1536 bytes gives 1.50KB, while bytes print as a whole
			// number.
			if (size < 1024) return unit.equals("B") ? (long) size + unit
					: new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + unit;
			size /= 1024;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}

	/** 删除目录下的所有内容及目录本身 */
	public static void RecursionDeleteFile(File file) {
		File[] files = file.listFiles();
		// Children go first since a directory must be empty to be deleted.
		if (files != null) for (File f : files) RecursionDeleteFile(f);
		file.delete();
	}
}
