// A stand-in for the FileDownloader library (com.liulishuo.filedownloader): only the call the app
// makes. No download service is ever bound here, so there is nothing to unbind.
package com.liulishuo.filedownloader;

public class FileDownloader {
	private static final FileDownloader IMPL = new FileDownloader();

	public static FileDownloader getImpl() {
		return IMPL;
	}

	/** Returns whether a bound, idle service was unbound: never, here. */
	public boolean unBindServiceIfIdle() {
		return false;
	}
}
