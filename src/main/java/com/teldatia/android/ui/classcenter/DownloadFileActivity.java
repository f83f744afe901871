/*
 * Downloads one course file, chosen by intent extras, into app-specific external storage on a
 * worker thread, with progress and stop/restart. Bytes go to a .tmp sibling file. A restart sends
 * an HTTP Range request from the .tmp length and appends only if the server answers 206; otherwise
 * it starts over. On completion the .tmp is renamed, videos are registered in the offline course
 * tables, and the result reaches the UI through sendUiMessage and handleUiMessage. The running
 * flag, shared by the UI and the worker, both stops the copy loop and marks a download in
 * progress.
 */
package com.teldatia.android.ui.classcenter;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.db.CFileDao;
import com.teldatia.android.db.CourseChapterDao;
import com.teldatia.android.db.CourseDao;
import com.teldatia.android.entity.Course;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.entity.item;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;

/**
 * 课件下载："FileType" 1 视频存为 Video/video_<FileID>.mp4，2 H5 存为 H5/h5_<FileID>。
 * 先写 .tmp（暂停后续传），完成后改名；视频记入 "课程下载" 目录（CourseJd.db）。
 */
public class DownloadFileActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int MSG_UI_PROGRESS = 0;
	private static final int MSG_UI_SUCCESS = 1;
	private static final int MSG_UI_FAILED = 2;
	private item item;
	private cFile cf;
	private File target, tmp;
	private ProgressBar progressBar;
	private TextView tv_percent;
	/**
	 * volatile: the stop button, back navigation and onDestroy write it on the UI thread, the
	 * worker polls it before each read, and the worker clears it in finally.
	 */
	private volatile boolean running;
	private Thread worker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_file);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		item = (item) getIntent().getSerializableExtra("item");
		// cfilePosition defaults to 0, the item's first file.
		cf = item.getCFile().get(getIntent().getIntExtra("cfilePosition", 0));
		// A missing extra means video, and any value other than 1 is treated as H5.
		boolean video = getIntent().getIntExtra("FileType", 1) == 1;
		target = new File(getExternalFilesDir(null), video ? "Video/video_" + cf.getFileID() + ".mp4" : "H5/h5_" + cf.getFileID());
		// Data goes to this sibling file first, so the target appears only when complete and a
		// stopped run can resume from its length.
		tmp = new File(target.getPath() + ".tmp");
		// Creates the Video or H5 folder on first use.
		target.getParentFile().mkdirs();
		((TextView) findViewById(R.id.tv_title)).setText("下载");
		((TextView) findViewById(R.id.tv_file_name)).setText(cf.getFileTitle());
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		for (int id : new int[]{R.id.iv_back, R.id.tv_start, R.id.tv_stop})
			findViewById(id).setOnClickListener(this);
		start();
	}

	private void start() {
		// Ignores a second start while a download runs or a stopped worker is still winding down,
		// so two threads never write the same .tmp.
		if (running || worker != null && worker.isAlive())
			return;
		running = true;
		worker = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				// Defaults to failure; only a successful rename switches it to success.
				msg.what = MSG_UI_FAILED;
				HttpURLConnection conn = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(cf.getFilePath()).openConnection();
					// Bytes already kept in .tmp from an earlier stopped or failed run.
					long done = tmp.length();
					if (done > 0)
						conn.setRequestProperty("Range", "bytes=" + done + "-");
					// Reading the response code sends the request; only 206 means Range was
					// honoured, while a 200 resends the whole file, so done resets and .tmp is
					// overwritten.
					boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
					if (!append)
						done = 0;
					// On 206 the content length counts only the remaining bytes: 4 MB cached plus
					// 6 MB remaining gives 10 MB; with nothing cached and an unknown length (-1),
					// total is -1 and no progress is posted.
					long total = done + conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(tmp, append);
					byte[] buf = new byte[8192];
					int n, percent = -1;
					while (running && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						// Posts only when the whole-number percentage changes, not on every 8 KB
						// chunk.
						if (total > 0 && done * 100 / total != percent) {
							percent = (int) (done * 100 / total);
							Message p = new Message();
							p.what = MSG_UI_PROGRESS;
							p.arg1 = percent;
							sendUiMessage(p);
						}
					}
					out.close();
					in.close();
					// A stop keeps the partial .tmp for resuming; returning here skips the final
					// send, so no result message follows.
					if (!running)
						return;
					// If the rename fails, msg stays at failure.
					if (tmp.renameTo(target)) {
						// Only video targets end in .mp4, so H5 downloads are not recorded in the
						// offline tables.
						if (target.getName().endsWith(".mp4"))
							record();
						msg.what = MSG_UI_SUCCESS;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					closeQuietly(out);
					closeQuietly(in);
					if (conn != null)
						conn.disconnect();
					// Cleared on every exit path, which lets start run again.
					running = false;
				}
				// Reached after success, failure or an exception, but not after a stop.
				sendUiMessage(msg);
			}
		};
		worker.start();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 把课件、章节、课程记入离线目录，"课程下载" 据此列出 */
	private void record() {
		// One timestamp is shared by the file, chapter and course rows.
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		cf.setUpdateTime(ts);
		new CFileDao(this).insertCourseJdData(cf);
		item.setUpdateTime(ts);
		new CourseChapterDao(this).insertCourseJdData(item);
		// Opened with the stored UserCode, or "Course" when none is stored; the same database is
		// read by PlayH5Activity.
		CourseDbHelper helper = new CourseDbHelper(this, DefaultShared.getStringValue(this, "UserCode", "Course"));
		Cursor cursor = helper.getReadableDatabase()
				.rawQuery("SELECT CourseName, ImagePath, DesCription FROM ELN_T_Course WHERE CourseId=?", new String[]{cf.getCourseId() + ""});
		// When the course row is missing, only the file and chapter are recorded.
		if (cursor.moveToFirst()) {
			Course course = new Course();
			course.setCourseId(cf.getCourseId());
			course.setCourseName(cursor.getString(0));
			course.setImagePath(cursor.getString(1));
			course.setDesCription(cursor.getString(2));
			course.setUpdateTime(ts);
			new CourseDao(this).insertCourseJdData(course);
		}
		cursor.close();
		helper.close();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_UI_PROGRESS:
				progressBar.setProgress(msg.arg1);
				tv_percent.setText(msg.arg1 + "%");
				break;
			case MSG_UI_SUCCESS:
				showToast(getString(R.string.success));
				finish();
				break;
			case MSG_UI_FAILED:
				showToast(getString(R.string.error));
				// The screen stays open, so the user can press start to retry; a .tmp left by the
				// failed run lets it resume.
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_start:
				start();
				break;
			case R.id.tv_stop:
				// Only requests a stop; the worker notices before its next read and keeps the
				// .tmp.
				running = false;
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the worker when the screen closes; the partial .tmp stays for a later resume.
		running = false;
		super.onDestroy();
	}
}
