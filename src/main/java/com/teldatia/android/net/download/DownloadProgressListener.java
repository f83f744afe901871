/*
 * Callback that receives a download size as an int.
 */
package com.teldatia.android.net.download;

public interface DownloadProgressListener {
	void onDownloadSize(int size);
}
