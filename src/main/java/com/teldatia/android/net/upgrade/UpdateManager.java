/*
 * Drives the app's self-update. checkUpdate fetches a version file through AsyncHttpTask, and
 * parseXml flattens it into a map keyed by element name. A version code higher than the installed
 * one opens UpdateDialog. Choosing to update opens a progress dialog and starts a download thread
 * that streams the package to external storage. That thread posts progress, finish or failure to
 * mHandler on the main looper, which installs the package on finish. showDownloadDialog sets
 * mApkFile, the progress views and mDownloadDialog before the thread starts, and the handler reads
 * them later.
 */
package com.teldatia.android.net.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.dialog.IUpdateListener;
import com.teldatia.android.dialog.UpdateDialog;
import com.teldatia.android.entity.UpdateEntity;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.ToastUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 软件更新：读取版本文件（偏好 AndroidDownLoadXMLURL），版本号高于本机时提示更新，下载安装包并安装。
 * 版本文件：&lt;update&gt;&lt;version&gt;版本号(versionCode)&lt;/version&gt;&lt;versionName&gt;显示的版本&lt;/versionName&gt;
 * &lt;url&gt;安装包地址，缺省为偏好 AndroidDownLoadURL&lt;/url&gt;&lt;content&gt;更新说明&lt;/content&gt;
 * &lt;mustupdate&gt;1 为强制更新&lt;/mustupdate&gt;&lt;/update&gt;
 */
public class UpdateManager {

	/**
	 * Message codes for mHandler; DOWNLOAD carries the whole-number percent in arg1.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAILED = 3;

	private Context mContext;
	private File mApkFile;
	private ProgressBar mProgress;
	private TextView mProgressText;
	private Dialog mDownloadDialog;
	/**
	 * volatile because the cancel button sets it on the main thread while the download thread
	 * polls it before each read.
	 */
	private volatile boolean cancelUpdate;

	/**
	 * Bound to the main looper, so messages posted from the download thread update views on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(msg.arg1);
				mProgressText.setText(msg.arg1 + "%");
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAILED:
				mDownloadDialog.dismiss();
				ToastUtil.showShortToast(mContext, "下载失败");
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		mContext = context;
	}

	/** 检查软件更新 */
	public void checkUpdate() {
		// An empty preference URL makes new URL throw inside AsyncHttpTask; the error callback
		// then ends in the "check failed" toast.
		AsyncHttpTask.get(DefaultShared.getStringValue(mContext, "AndroidDownLoadXMLURL", ""), null,
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// A failed request or unparsable XML leaves info null; the
						// NullPointerException from info.get then falls into the catch below.
						Map<String, String> info = data == null ? null : parseXml(data);
						// -1 marks failure; a missing or non-numeric version element also leaves
						// it at -1.
						int version = -1;
						try {
							version = Integer.parseInt(info.get("version").trim());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (version < 0) {
							ToastUtil.showShortToast(mContext, "检查更新失败");
						} else if (version > getVersionCode()) {
							showNoticeDialog(info);
						} else {
							ToastUtil.showShortToast(mContext, mContext.getString(R.string.soft_update_no));
						}
					}
				}, false, false, true);
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Returns 0 when the lookup fails, so any file version above 0 then offers an update.
			return 0;
		}
	}

	/** 版本文件各元素的文本，按元素名 */
	private static Map<String, String> parseXml(String xml) {
		// Keys are element names with nesting ignored, so when an element name repeats, the last
		// text wins.
		Map<String, String> map = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String tag = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (type == XmlPullParser.TEXT && tag != null) {
					map.put(tag, parser.getText());
				} else if (type == XmlPullParser.END_TAG) {
					tag = null;
				}
			}
		} catch (Exception e) {
			// Any parse error discards the partial map and returns null, which checkUpdate treats
			// as failure.
			return null;
		}
		return map;
	}

	private void showNoticeDialog(final Map<String, String> info) {
		// Only the exact string "1" forces the update; surrounding whitespace would not match.
		final boolean must = "1".equals(info.get("mustupdate"));
		UpdateEntity.UpdateDataEntity entity = new UpdateEntity.UpdateDataEntity();
		// Falls back to the numeric version when the file has no versionName element.
		entity.setVersion(info.containsKey("versionName") ? info.get("versionName") : info.get("version"));
		entity.setUpdateContent(info.get("content"));
		entity.setMustUpdate(must ? 1 : 0);
		new UpdateDialog(mContext, entity, new IUpdateListener() {
			@Override
			public void updateClick(int id) {
				// Only the update button starts a download; other ids reported by the dialog do
				// nothing here.
				if (id == R.id.tv_update) {
					String url = info.get("url");
					// A url element in the version file wins, trimmed; otherwise the
					// AndroidDownLoadURL preference is used.
					showDownloadDialog(url != null ? url.trim()
							: DefaultShared.getStringValue(mContext, "AndroidDownLoadURL", ""), must);
				}
			}
		}, false).show();
	}

	private void showDownloadDialog(String apkUrl, boolean must) {
		View v = View.inflate(mContext, R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgressText = (TextView) v.findViewById(R.id.tv);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating).setView(v).setCancelable(false);
		// A forced update gets no cancel button, and setCancelable(false) blocks back-key
		// dismissal, so the download cannot be stopped.
		if (!must) {
			builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelUpdate = true;
				}
			});
		}
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// Takes the text after the last '/': .../app/Elearning_v2.apk gives Elearning_v2.apk,
		// while a URL ending in '/' or an empty URL falls back to Elearning.apk.
		String name = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
		mApkFile = new File(Environment.getExternalStorageDirectory() + "/Elearning/",
				name.length() > 0 ? name : "Elearning.apk");
		downloadApk(apkUrl);
	}

	private void downloadApk(final String apkUrl) {
		// Reset before each download so that an earlier cancel does not stop this one.
		cancelUpdate = false;
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(15 * 1000);
					conn.setReadTimeout(30 * 1000);
					// -1 when the server sends no length; progress messages are then skipped.
					int length = conn.getContentLength();
					is = conn.getInputStream();
					// Creates the Elearning folder on first use; the result is unchecked, so a
					// failure surfaces when the output stream opens.
					mApkFile.getParentFile().mkdirs();
					fos = new FileOutputStream(mApkFile);
					byte[] buf = new byte[8192];
					long count = 0;
					int n;
					while (!cancelUpdate && (n = is.read(buf)) != -1) {
						fos.write(buf, 0, n);
						count += n;
						if (length > 0) {
							// Percent is bytes so far × 100 / length, computed in long so it
							// cannot overflow int; 3,000,000 of 12,000,000 bytes posts 25.
							mHandler.obtainMessage(DOWNLOAD, (int) (count * 100 / length), 0).sendToTarget();
						}
					}
					// Closed before signalling finish, so the installer reads the complete file;
					// the finally block repeats the closes for the exception path.
					fos.close();
					is.close();
					conn.disconnect();
					// A cancelled download deletes the partial file and sends no message; the
					// dialog button has already dismissed the dialog.
					if (cancelUpdate) {
						mApkFile.delete();
					} else {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including an invalid URL or a write error, dismisses the dialog
					// and shows the failure toast.
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				} finally {
					closeQuietly(fos);
					closeQuietly(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Closes and logs any error instead of throwing, so cleanup in finally cannot replace the
	 * outcome already reported.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		// mContext is typed only as Context, and starting an activity from a non-Activity context
		// requires NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
