/*
 * Downloads one byte range of a URL into the matching offset of a shared local file, so several
 * threads can fill one file in parallel. The constructor turns blockSize and the 1-based threadId
 * into an inclusive range. run() requests it with a Range header, writes it with RandomAccessFile
 * and adds each chunk to downloadLength. finished is set in finally, whether the transfer
 * succeeded, failed or the range lay past the end of the file. isCompleted only turns true after a
 * getDownloadLength call has seen finished.
 */
package com.teldatia.android.coursedb;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程：第 threadId（从1起）段为 [(threadId-1)*blockSize, threadId*blockSize-1]，
 * 写入文件的同一位置。调用者轮询 getDownloadLength/isCompleted；出错或超出文件长度时也视为完成。
 */
public class FileDownLoadThread extends Thread {

	private URL url;
	private File file;
	private int startPosition;
	private int endPosition;
	/**
	 * Volatile, because the polling thread reads these while run() writes them.
	 */
	private volatile int downloadLength;
	private volatile boolean finished;
	private volatile boolean reported;

	public FileDownLoadThread(URL url, File file, int blockSize, int threadId) {
		this.url = url;
		this.file = file;
		// blockSize 1000 and threadId 3 give bytes 2000 to 2999.
		startPosition = blockSize * (threadId - 1);
		endPosition = blockSize * threadId - 1;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			int code = conn.getResponseCode();
			// 416 means the range starts past the end of the file. Nothing is written, but finally
			// still marks the thread finished.
			if (code == 416) {// 该段起点已超出文件长度
				return;
			}
			in = conn.getInputStream();
			// A 200 reply sends the whole body, so startPosition bytes are discarded first.
			// Reading one byte before each skip detects end of stream, because skip can return 0
			// without reaching it.
			if (code == HttpURLConnection.HTTP_OK) {// 服务器不支持 Range：跳到本段起点
				long skip = startPosition;
				while (skip > 0 && in.read() != -1) {
					skip--;
					skip -= in.skip(skip);
				}
			}
			raf = new RandomAccessFile(file, "rw");
			// Each thread writes only its own offsets, so the threads never overlap in the file.
			raf.seek(startPosition);
			byte[] buf = new byte[8192];
			// The count is capped at the block size, so a 200 reply cannot spill into the next
			// thread's block. For 2000 to 2999 it allows 1000 bytes.
			int remain = endPosition - startPosition + 1;
			int len;
			while (remain > 0 && (len = in.read(buf, 0, Math.min(buf.length, remain))) != -1) {
				raf.write(buf, 0, len);
				remain -= len;
				downloadLength += len;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null) raf.close();
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) conn.disconnect();
			// In finally, so failures and early returns also count as finished.
			finished = true;
		}
	}

	public int getDownloadLength() {
		// finished is checked before the length is read, so once reported is true the returned
		// length is final.
		if (finished) reported = true;
		return downloadLength;
	}

	/** 调用者先取长度再问是否完成：仅当某次取长度时已结束才算完成，保证累加的是最终长度 */
	public boolean isCompleted() {
		return reported;
	}
}
