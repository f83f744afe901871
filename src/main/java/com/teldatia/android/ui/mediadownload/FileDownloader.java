/*
 * The constructor asks the server for the content length and throws IOException unless the status
 * is 2xx and the length is positive. For that reason it has to run off the UI thread. download
 * splits the length into threadNum blocks and starts one FileDownLoadThread per block. Every half
 * second it then sums their downloaded lengths and reports the total, until all threads finish or
 * exit is called.
 */
package com.teldatia.android.ui.mediadownload;

import android.content.Context;

import com.teldatia.android.coursedb.FileDownLoadThread;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载到 saveDir（文件名取地址最后一段）。构造时读取文件长度，须在后台线程调用。
 */
public class FileDownloader {

	private URL url;
	private File saveFile;
	private int threadNum;
	private int fileSize;
	private volatile boolean exit;

	public FileDownloader(Context context, String path, File saveDir, int threadNum) throws IOException {
		url = new URL(path);
		this.threadNum = threadNum;
		saveDir.mkdirs();
		// The file name is everything after the last '/' of the address, query string included.
		saveFile = new File(saveDir, path.substring(path.lastIndexOf('/') + 1));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(15 * 1000);
		if (conn.getResponseCode() / 100 != 2 || (fileSize = conn.getContentLength()) <= 0) {
			conn.disconnect();
			throw new IOException("unknown file size: " + path);
		}
		conn.disconnect();
	}

	public int getFileSize() {
		return fileSize;
	}

	/** 下载直到完成或 exit()，期间把已下载总量报给监听器；返回已下载总量 */
	public int download(DownloadProgressListener listener) throws InterruptedException {
		// Ceiling division, so the blocks cover the whole file. For example, 1000 bytes over 3
		// threads gives 334-byte blocks.
		int blockSize = (fileSize + threadNum - 1) / threadNum;
		FileDownLoadThread[] threads = new FileDownLoadThread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			threads[i] = new FileDownLoadThread(url, saveFile, blockSize, i + 1);
			threads[i].start();
		}
		int size = 0;
		boolean finished = false;
		while (!finished && !exit) {
			Thread.sleep(500);
			finished = true;
			size = 0;
			for (FileDownLoadThread t : threads) {
				size += t.getDownloadLength();
				finished &= t.isCompleted();
			}
			if (listener != null) {
				listener.onDownloadSize(size);
			}
		}
		return size;
	}

	/** 停止等待与进度报告 */
	public void exit() {
		// Read by the polling loop in download, which returns the last total at its next check,
		// within about 500 ms.
		exit = true;
	}
}
