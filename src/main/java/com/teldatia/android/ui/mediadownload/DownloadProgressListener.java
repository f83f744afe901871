/*
 * Callback that receives a download's current size as progress.
 */
package com.teldatia.android.ui.mediadownload;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
