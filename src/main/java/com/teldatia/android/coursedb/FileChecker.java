/*
 * Deletes the regular files directly inside a directory whose names end with a given suffix.
 */
package com.teldatia.android.coursedb;

import java.io.File;

/**
 * 清理目录中指定后缀的文件（如下载完的 .zip、执行完的 .sql）
 */
public class FileChecker {

	public void deleteFile(String dir, String suffix) {
		File[] files = new File(dir).listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, and the
		// method then does nothing.
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Subdirectories are skipped even if their names match, and delete failures are
			// ignored.
			if (f.isFile() && f.getName().endsWith(suffix)) {
				f.delete();
			}
		}
	}
}
