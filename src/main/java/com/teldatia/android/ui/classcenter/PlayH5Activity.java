/*
 * Shows one H5 course file in a WebView and, when the user leaves by the back arrow or back key,
 * reports the minutes spent to the server. onCreate reads the file from intent extras and the user
 * code and API base from preferences; the JavaScript bridge and submit both reuse these. submit
 * posts the study record through AsyncHttpTask, and its callback forwards the raw response to
 * handleUiMessage. handleUiMessage then either offers retry or exit, or writes the server's total
 * into the local course tables and marks class-centre data as changed.
 */
package com.teldatia.android.ui.classcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.H5CourseSchedule;
import com.teldatia.android.entity.H5ResponseEntity;
import com.teldatia.android.entity.UserH5Infor;
import com.teldatia.android.entity.cFile;
import com.teldatia.android.entity.item;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.StringUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * H5课件播放：已下载（H5/h5_<FileID>）则读本地页面，否则打开 FilePath。
 * 退出时把本次学习分钟数提交到服务器，成功后更新本地课件、章节、课程的学习时间。
 * 页面可经 JS 对象 "AndroidH5" 的 getUserInfor() 取得用户与课件信息。
 */
public class PlayH5Activity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int MSG_UI_FAILED = 0;
	private static final int MSG_UI_SUCCESS = 1;
	private cFile cf;
	private String userCode, webApi;
	/**
	 * elapsedRealtime when the page load was requested; it is unaffected by wall-clock changes.
	 */
	private long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playh5_layout);
		ActivityCollector.addActivity(this);
		StringUtil.applyKitKatTranslucency(this);
		cf = ((item) getIntent().getSerializableExtra("item")).getCFile().get(getIntent().getIntExtra("cfilePosition", 0));
		userCode = DefaultShared.getStringValue(this, "UserCode", "");
		webApi = DefaultShared.getStringValue(this, "WebAPIURL", "");
		((TextView) findViewById(R.id.tv_title)).setText(cf.getFileTitle());
		findViewById(R.id.iv_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		// Only the @JavascriptInterface method getUserInfor is callable from page script, where it
		// runs on a WebView background thread.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public String getUserInfor() {
				// Serialises the user code, course, item and file IDs and the API base into JSON
				// for the page.
				return new Gson().toJson(new UserH5Infor(userCode, cf.getCourseId(), cf.getItemID(), cf.getFileID(), webApi));
			}
		}, "AndroidH5");
		File local = new File(getExternalFilesDir(null), "H5/h5_" + cf.getFileID());
		try {
			// Sized from the file length; a missing file makes FileInputStream throw, which falls
			// back to loading FilePath remotely.
			byte[] page = new byte[(int) local.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(local));
			in.readFully(page);
			in.close();
			// The remote FilePath is the base URL, so relative links in the saved page resolve
			// against the server.
			webView.loadDataWithBaseURL(cf.getFilePath(), new String(page, "UTF-8"), "text/html", "UTF-8", null);
		} catch (Exception e) {
			webView.loadUrl(cf.getFilePath());
		}
		startTime = SystemClock.elapsedRealtime();
	}

	/** 提交本次学习时间（特殊课件记 1 分钟）；不足一分钟或已学完则直接退出 */
	private void submit() {
		// Whole minutes, truncated, so 2 min 59 s counts as 2; special files always count as 1.
		int useTime = cf.getSpecialFile() == 1 ? 1 : (int) ((SystemClock.elapsedRealtime() - startTime) / 60000);
		// Under a minute, or once the file's studied time has reached its total, nothing is sent
		// and the screen just closes.
		if (useTime <= 0 || cf.getUseTime() >= cf.getTimeCounts()) {
			finish();
			return;
		}
		H5CourseSchedule schedule = new H5CourseSchedule();
		schedule.setUserCode(userCode);
		schedule.setCourseId(cf.getCourseId());
		schedule.setItemId(cf.getItemID());
		schedule.setFileType(cf.getFileType());
		schedule.setFileId(cf.getFileID());
		schedule.setUseTime(useTime);
		schedule.setVideoName(cf.getFileTitle());
		// mLoadingDialog is created once and reused when submit runs again after a retry.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this, false);
			mLoadingDialog.setMessage("提交进度中...");
		}
		mLoadingDialog.show();
		AsyncHttpTask.post(webApi + Config.SAVEH5COURSESTUDYHISTORY, NetAccessor.StudyJDPost(new Gson().toJson(schedule)),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						Message msg = new Message();
						// Only success or failure and the raw body are passed on; parsing happens
						// in handleUiMessage on the UI side.
						msg.what = error == null ? MSG_UI_SUCCESS : MSG_UI_FAILED;
						msg.obj = data;
						sendUiMessage(msg);
					}
				}, false, false, true);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		// Dismisses the dialog shown by submit, whatever the outcome.
		mLoadingDialog.dismiss();
		// A failed request gives null res and shows the same retry dialog as a response whose
		// success flag is false.
		H5ResponseEntity res = msg.what == MSG_UI_SUCCESS ? new Gson().fromJson(msg.obj.toString(), H5ResponseEntity.class) : null;
		if (res == null || !res.getSuccess()) {
			new AlertDialog.Builder(this).setTitle("系统提示").setMessage("网络繁忙，提交失败...").setCancelable(false)
					.setNegativeButton("重新提交", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Retrying recomputes minutes from the original startTime, so time
							// spent on this dialog is included.
							submit();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
			return;
		}
		// 课件记服务器返回的累计时间，章节与课程加上同样的增量
		int total = res.getData().getStudyTimeCounts(), add = total - cf.getUseTime();
		// Same per-user database as DownloadFileActivity.record, opened with UserCode or "Course".
		SQLiteDatabase db = new CourseDbHelper(this, DefaultShared.getStringValue(this, "UserCode", "Course")).getWritableDatabase();
		// With 10 minutes stored locally and a server total of 13, the file gets 13 while the
		// chapter and course each gain 3.
		db.execSQL("UPDATE ELN_T_CourseFile SET StudyTimeCounts=? WHERE FileID=?", new Object[]{total, cf.getFileID()});
		db.execSQL("UPDATE ELN_T_CourseItem SET StudyTimeCounts=StudyTimeCounts+? WHERE ItemID=?", new Object[]{add, cf.getItemID()});
		db.execSQL("UPDATE ELN_T_Course SET StudyTimeCounts=StudyTimeCounts+? WHERE CourseId=?", new Object[]{add, cf.getCourseId()});
		db.close();
		// Static flag on ChangeMainActivity, set to mark class-centre data as changed.
		ChangeMainActivity.if_class_center_data_change = true;
		showToast("提交成功");
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back)
			submit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event submits; repeats from holding the key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			submit();
			// Consumed so the default back action does not close the screen before the submit
			// finishes.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
