/*
 * Hosts the course center screen: a ViewPager of three fragments, switched by a radio-button tab
 * bar with a sliding underline, that is attached only after a sync of the user's course data
 * finishes or fails. On create, the last sync time stored per user decides whether to request a
 * study-progress script from the web API. A reply carrying a file URL is downloaded in parallel
 * blocks by a DownLoadTask thread, unzipped under external storage and run as SQL through
 * CourseFileDao. Steps are chained through handleUiMessage: a course update, which carries a data
 * version, leads into a progress sync, and a finished or failed progress sync leads to
 * MSG_SHOW_UI. MSG_SHOW_UI attaches the adapter and selects the tab passed as the "index" extra.
 * The download thread and the screen share the fileName, courseFilePath and dialog fields.
 */
package com.teldatia.android.ui.classcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.coursedb.CourseFileDao;
import com.teldatia.android.coursedb.FileDownLoadThread;
import com.teldatia.android.coursedb.Zip;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.CourseSchedule;
import com.teldatia.android.entity.CourseUpdateSqlRes;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpErrorHelper;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.ui.news.ViewPagerAdapter;
import com.teldatia.android.util.DateUtil;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.ScreenUtil;
import com.teldatia.android.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 课程中心
 * 
 */
public class MainClassFragment extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView iv_back;
	private TextView tv_title;
	private RadioButton rb_brandStroy;// 品牌故事
	private ViewPagerAdapter mPagerAdapter;
	private BrandStoryFragment brandStoryFragment;
	private RadioButton rb_newMen;
	private NewMenFragment newMenFragment;
	private RadioButton rb_bestMen;
	private BestMenFragment bestMenFragment;
	private RadioGroup rg_banner;
	private ViewPager mViewPager;
	private View mViewBottomLine;// 下划线的view
	private int mScreenWidth = 0;// 屏幕宽度
	private int mViewPagerSize = 0;// ViewPager的size
	private ArrayList<Fragment> fragments = null;// 页面ArrayList
	private int index;// 启动时显示第几个页面
	private Context context;
	/**
	 * Holds the database opened by updateLocalCourse; its helper is closed right after the version
	 * write.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Set by both download methods and read by DownLoadTask.run when unzipping, so it must still
	 * hold the current download's path when that thread finishes.
	 */
	private String courseFilePath;
	/**
	 * Last path segment of the current download URL; the download thread passes it to the update
	 * step, where its .zip suffix is swapped for .sql.
	 */
	private String fileName="";
	private boolean isfinish=false;//用户已离开本页时不再请求学习进度
	private static final int MSG_GET_COURSE_UPDATE_SQL_FAILED=1;//获取更新脚本失败
	private static final int MSG_DOWNLOAD_COURSE_UPDATE_SQL=2;//成功获取更新脚本
	private static final int MSG_GET_COURSE_SCHEDULE=3;//重新同步用户学习进度
	private static final int MSG_GET_COURSE_SCHEDULE_FAILED=4;//获取用户学习进度失败
	private static final int MSG_DOWNLOAD_COURSE_SCHEDULE=5;//成功获取更新用户学习进度脚本
	private static final int MSG_SHOW_UI=6;//显示Adapter
	/**
	 * When true, a same-day sync still requests progress without a dialog, and failed or finished
	 * progress syncs do not send MSG_SHOW_UI themselves.
	 */
	private boolean update_course_schedule=false;
	private LoadingDialog progressDialog;
	
	/** 显示加载条 */
	public void ShowDialog(){
		// Created once on first use and reused, so repeated calls show the same dialog.
		if(progressDialog==null){
			progressDialog = new LoadingDialog(context);
			progressDialog.setMessage("加载中...");	
		}
		progressDialog.show();
	}
	/** 隐藏加载条 */
	public void CloseDialog(){
		// Calling it with no dialog, or with a hidden one, does nothing, so every branch of the
		// sync can call it.
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_class);
		StringUtil.applyKitKatTranslucency(this);
		context = MainClassFragment.this;
		ChangeMainActivity.if_class_center_data_change=true;
		initView();
		initData();
		// Runs after initView because the MSG_SHOW_UI handler it can trigger needs rg_banner, the
		// ViewPager and the fragment list.
		SynCourseSchedule();	
	}

	// 初始化view
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_video);
		iv_back = (TextView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		fragments = new ArrayList<Fragment>();
		newMenFragment = new NewMenFragment();
		brandStoryFragment = new BrandStoryFragment();
		bestMenFragment = new BestMenFragment();
		fragments.add(brandStoryFragment);
		fragments.add(newMenFragment);
		fragments.add(bestMenFragment);
		// A limit equal to the page count keeps all three fragments alive, so switching tabs does
		// not recreate them.
		mViewPager.setOffscreenPageLimit(fragments.size());
		rb_brandStroy = (RadioButton) findViewById(R.id.rb_brandStory);
		rb_newMen = (RadioButton) findViewById(R.id.rb_newMen);
		rb_bestMen = (RadioButton) findViewById(R.id.rb_bestMen);
		rb_brandStroy.setOnClickListener(this);
		rb_newMen.setOnClickListener(this);
		rb_bestMen.setOnClickListener(this);
		mScreenWidth = ScreenUtil.getScreenWidth(context);
		mViewPagerSize = fragments.size();
		mViewBottomLine = findViewById(R.id.view_bottom_line);
		ViewGroup.LayoutParams lps = mViewBottomLine.getLayoutParams();
		// The underline is one page wide: a 1080 px screen with 3 pages gives 360 px.
		lps.width = mScreenWidth / mViewPagerSize;
		mViewBottomLine.setLayoutParams(lps);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// switchTab calls setCurrentItem, which lands here again; once the matching button
				// is checked, switchTab is not re-run, so a tap does not loop.
				if (rg_banner.getCheckedRadioButtonId() != rg_banner
						.getChildAt(index).getId()) {
					switchTab(index);
				}
			}

			@Override
			public void onPageScrolled(int position, float offset,
					int positionOffsetPixels) {
				// Pixel offset of the underline from the first tab: with width 1080, 3 pages,
				// position 1 and offset 0.5, x = 1.5 * 1080 / 3 = 540. Scrolling the parent to -x
				// moves its content, the underline, right by x.
				int x = (int) ((position + offset) * mScreenWidth / mViewPagerSize);
				((View) mViewBottomLine.getParent()).scrollTo(-x,
						mViewBottomLine.getScrollY());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Assigned after the listener is set; the listener reads it only once pages exist, which
		// happens after MSG_SHOW_UI sets the adapter.
		rg_banner = (RadioGroup) findViewById(R.id.rg_banner);
		// Kept here and applied only when MSG_SHOW_UI attaches the adapter.
		index = this.getIntent().getIntExtra("index", 0);
	}

	// 初始化数据
	private void initData() {
		tv_title.setText("课程中心");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			// Marks the screen as left so any later getCourseSchedule sends no request; this
			// activity itself is not finished here.
			isfinish=true;
			startActivity(new Intent(this, ChangeMainActivity.class));
			break;
		case R.id.rb_brandStory:
			switchTab(0);
			break;
		case R.id.rb_newMen:
			switchTab(1);
			break;
		case R.id.rb_bestMen:
			switchTab(2);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean goBack=true;
		// A first back press is consumed by returning true and opens the main screen instead of
		// the default back handling; held-key repeats go to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			isfinish=true;
			startActivity(new Intent(this, ChangeMainActivity.class));
		}else{
			goBack = super.onKeyDown(keyCode, event);
		}
		return goBack;
	}
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	// 转变tab
	private void switchTab(int index) {
		mViewPager.setCurrentItem(index, true);
		// Before MSG_SHOW_UI there is no adapter to notify.
		if (mPagerAdapter != null) {
			mPagerAdapter.notifyDataSetChanged();
		}
		// index must be a valid child position of rg_banner, since getChildAt(index) is
		// dereferenced before the style branches.
		rg_banner.check(rg_banner.getChildAt(index).getId());
		// The selected tab gets size 18 and forum_blue, the others 16 and white; the last branch
		// only resets sizes.
		if (index == 0) {
			rb_brandStroy.setTextSize(18);
			rb_brandStroy.setTextColor(getResources().getColor(
					R.color.forum_blue));
			rb_bestMen.setTextSize(16);
			rb_bestMen.setTextColor(getResources().getColor(R.color.white));
			rb_newMen.setTextSize(16);
			rb_newMen.setTextColor(getResources().getColor(R.color.white));
		} else if (index == 1) {
			rb_brandStroy.setTextSize(16);
			rb_brandStroy.setTextColor(getResources().getColor(R.color.white));
			rb_bestMen.setTextSize(16);
			rb_bestMen.setTextColor(getResources().getColor(R.color.white));
			rb_newMen.setTextSize(18);
			rb_newMen
					.setTextColor(getResources().getColor(R.color.forum_blue));
		} else if (index == 2) {
			rb_brandStroy.setTextSize(16);
			rb_brandStroy.setTextColor(getResources().getColor(R.color.white));
			rb_bestMen.setTextSize(18);
			rb_bestMen.setTextColor(getResources().getColor(R.color.forum_blue));
			rb_newMen.setTextSize(16);
			rb_newMen.setTextColor(getResources().getColor(R.color.white));
		} else {
			rb_brandStroy.setTextSize(16);
			rb_bestMen.setTextSize(16);
			rb_newMen.setTextSize(16);
		}
	}
	@Override
	protected void handleUiMessage(Message msg) {
		
		switch (msg.what) {
		// On success the SQL file URL and its data version go to downLoadSqlFiles; the non-null
		// version later makes DownLoadTask run updateLocalCourse.
		case MSG_DOWNLOAD_COURSE_UPDATE_SQL:
			Gson courseGsons = new Gson();			
			CourseUpdateSqlRes courseUpdateSqlRes = courseGsons.fromJson(
					msg.obj.toString(), CourseUpdateSqlRes.class);
			if (courseUpdateSqlRes.getSuccess()) {
				LogUtilSDcard.e("doingtime", "DownloadSqlFile:start="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
				downLoadSqlFiles(courseUpdateSqlRes.getData().getSqlFile(),String.valueOf(courseUpdateSqlRes.getData().getDataVersion()));
			}
			break;
		// A failed course update still moves on to the progress sync.
		case MSG_GET_COURSE_UPDATE_SQL_FAILED:
			SynCourseSchedule();
			break;
		case MSG_GET_COURSE_SCHEDULE:
			SynCourseSchedule();
			break;
		case MSG_DOWNLOAD_COURSE_SCHEDULE:
			Gson courseGson = new Gson();
			CourseSchedule courseSchedule = courseGson.fromJson(
					msg.obj.toString(), CourseSchedule.class);
			// success is compared as the string "true"; for any other value this branch sends
			// nothing further.
			if (courseSchedule.getSuccess().equals("true")) {
				LogUtilSDcard.e("doingtime", "DownLoadCourseSchedule:start="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
				// getData() is used as the download URL; the null version passed on makes the
				// finished download run updateCourseSchedule.
				downLoadCourseSchedule(courseSchedule.getData().toString());
			}
			break;
		case MSG_GET_COURSE_SCHEDULE_FAILED:// 进度同步失败时仍显示本地课程
			// No break: after closing the dialog it falls through into MSG_SHOW_UI so the local
			// courses are still shown.
			CloseDialog();
		case MSG_SHOW_UI:
			// A new adapter is built on each MSG_SHOW_UI, then the tab from the "index" extra is
			// selected.
			mPagerAdapter = new ViewPagerAdapter(
					this.getSupportFragmentManager());
			mPagerAdapter.setFragments(fragments);
			mViewPager.setAdapter(mPagerAdapter);
			switchTab(index);
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat") 
	private void SynCourseSchedule() {
		String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
		// The last sync time is stored per user under userCode + "SynCourseScheduleTime"; an empty
		// value falls back to a fixed earlier date so a first run counts as overdue.
		String lastSynTime=DefaultShared.getStringValue(context, userCode+"SynCourseScheduleTime", "");
		if (TextUtils.isEmpty(lastSynTime)) {
			lastSynTime="2016-11-07 00:00:00";
		}
		// Only the date part is parsed and trailing time text is ignored, so lastsyntime becomes
		// local midnight of the stored day.
		SimpleDateFormat formart = new SimpleDateFormat("yyyy-MM-dd");
		LogUtilSDcard.e("syntime", "lastsyntime="+lastSynTime);
		LogUtilSDcard.e("syntime", "currentsyntime="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
		try {
			Date lastsyntime = formart.parse(lastSynTime);
			Date currentsyntime=new Date(System.currentTimeMillis());
			// Whole days by integer division: a sync stored yesterday at 23:00 and checked today
			// at 10:00 is 34 hours past the stored midnight, so days = 1 and a sync runs; a sync
			// from earlier today gives 0.
			long days = (currentsyntime.getTime() - lastsyntime.getTime()) / (1000 * 3600 * 24);
			LogUtilSDcard.e("syntime", "days="+days);
			// An overdue sync shows the loading dialog; a same-day one only requests when
			// update_course_schedule is set, otherwise the pages are shown at once.
			if (days>=1) {
				getCourseSchedule(true);
			} else {
				if(update_course_schedule){
					getCourseSchedule(false);
				}else{
					CloseDialog();
					Message message = Message.obtain();
					message.what = MSG_SHOW_UI;
					sendUiMessage(message);
				}
			}
		} catch (ParseException e) {
			// On a parse failure only the stack trace is printed and no message is sent.
			e.printStackTrace();
		}
	}

	
	private void downLoadCourseSchedule(String url) {
		String path = Environment.getExternalStorageDirectory() + "/elearning/";
		File file = new File(path);
		if (!file.exists()) {
			// Progress files go under elearning, course SQL files under Elearning; mkdir creates
			// only this last directory level.
			file.mkdir();
		}
		String downLoadUrl = url;
		// Backslashes become slashes before splitting, so dir\sub\p.zip gives p.zip; a URL with no
		// separator leaves fileName empty.
		String[] temp = url.replaceAll("\\\\", "/").split("/");
		fileName = "";
		if (temp.length > 1) {
			fileName = temp[temp.length - 1];
		}
		// Five threads each fetch one block of the file.
		int threadNum = 5;
		courseFilePath = path + fileName;
		// A null version marks this as a progress download for DownLoadTask.run and
		// downloadFailed.
		DownLoadTask downLoadTask = new DownLoadTask(downLoadUrl, threadNum,
				courseFilePath, null);
		LogUtilSDcard.e("sqlfile", "下载地址：" + downLoadUrl);
		downLoadTask.start();
	}

	/**
	 * 获取课程用户学习进度
	 * 
	 */
	private void getCourseSchedule(boolean isShowDialog) {
		// Once the user has left, the request is skipped entirely and no message follows.
		if (!isfinish) {
			if (isShowDialog) {
				ShowDialog();
			}
			// The user code defaults to an empty string here, but to "Course" where the sync time
			// is read and written.
			String userCode = DefaultShared.getStringValue(context,
					"UserCode", "");			
			LogUtilSDcard.e("url", "url="+DefaultShared.getStringValue(
					context, "WebAPIURL", "")+Config.COURSESCHEDULE+"?usercode="+userCode);
			LogUtilSDcard.e("doingtime", Config.COURSESCHEDULE+":start="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
			AsyncHttpTask
					.get(DefaultShared.getStringValue(context, "WebAPIURL", "")
							+ Config.COURSESCHEDULE,
							NetAccessor.coueseSchedule(userCode),
							new HttpHandler<String>("", String.class) {
								@Override
								public void onFinish(String data, HttpError error) {
									LogUtilSDcard.e("doingtime", Config.COURSESCHEDULE+":end="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
									LogUtilSDcard.e("data", Config.COURSESCHEDULE+":data="+data);
									if (HttpErrorHelper
											.isRequestSuccess(data, error)) {
										// 成功获取用户学习进度脚本
										LogUtilSDcard.e("course", "course="
												+ data);
										Message message = Message.obtain();
										message.what = MSG_DOWNLOAD_COURSE_SCHEDULE;
										message.obj = data;
										sendUiMessage(message);
									} else {
										// With update_course_schedule set, a failure stays silent;
										// otherwise the failure message closes the dialog and
										// shows the local courses.
										if(!update_course_schedule){
											// 获取用户学习进度脚本失败
											Message msg = Message.obtain();
											msg.what = MSG_GET_COURSE_SCHEDULE_FAILED;
											msg.obj = "用户学习进度不需要更新";
											sendUiMessage(msg);
										}										
									}
								}
							}, false, false, true);
		}
	}
	
	private void downLoadSqlFiles(String url, String version) {
		String path = Environment.getExternalStorageDirectory() + "/Elearning/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		String downLoadUrl = url;
		String[] temp = url.replaceAll("\\\\", "/").split("/");
		fileName = "";
		if (temp.length > 1) {
			fileName = temp[temp.length - 1];
		}
		int threadNum = 5;
		courseFilePath = path + fileName;
		// The data version is passed on so the finished download runs updateLocalCourse, which
		// writes it into the Version table.
		DownLoadTask downLoadTask = new DownLoadTask(downLoadUrl, threadNum,
				courseFilePath, version);
		LogUtilSDcard.e("yyh", "下载地址：" + downLoadUrl);
		downLoadTask.start();
	}
	
	private void updateCourseSchedule(String sqlFileName) {
		String updateSqlFileName="";
		// Only a .zip name is mapped, e.g. p.zip to p.sql; any other name leaves an empty file
		// name for the DAO.
		if (sqlFileName.endsWith(".zip")) {
			updateSqlFileName = sqlFileName.replace(".zip", ".sql");
		}
		CourseFileDao dao = new CourseFileDao(context);
		Boolean flag = dao.updateCourseSchedule(updateSqlFileName);
		LogUtilSDcard.e("UpdateDatabase", "执行更新用户本地课程学习进度脚本:flag="+flag);
		// Only a successful script moves the sync time forward, so a failed one is requested again
		// on the next open. The stored text must begin with yyyy-MM-dd for SynCourseSchedule to
		// parse it.
		if (flag) {
			String userCode=DefaultShared.getStringValue(context, "UserCode", "Course");
			DefaultShared.putStringValue(context,
					userCode+"SynCourseScheduleTime", DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
		}
		// Runs on the DownLoadTask thread, since run() calls this method directly.
		CloseDialog();
		if(!update_course_schedule){
			sendEmptyUiMessage(MSG_SHOW_UI);
		}
	}
	
	private void updateLocalCourse(String sqlFileName, String version) {
		String updateSqlFileName="";
		if (sqlFileName.endsWith(".zip")) {
			updateSqlFileName = sqlFileName.replace(".zip", ".sql");
		}
		CourseFileDao dao = new CourseFileDao(context);
		Boolean flag = dao.updateLocalCourse(updateSqlFileName);
		LogUtilSDcard.e("UpdateDatabase", "执行更新本地课程脚本flag="+flag);
		if (flag) {
			// With no WHERE clause, every row of Version gets the new version.
			String sql = "update Version set  Version=?";
			String UserCode=DefaultShared.getStringValue(context, "UserCode", "Course");
			// The course database is opened per user code.
			CourseDbHelper dbHelper = new CourseDbHelper(context, UserCode);
			db = dbHelper.getWritableDatabase();
			try {
				db.execSQL(sql, new String[] { version });
			} catch (Exception e) {
				LogUtilSDcard.e("UpdateDatabase", "更新课程版本号：error="+e.getMessage());
				e.printStackTrace();
			}
			dbHelper.close();
			LogUtilSDcard.e("UpdateDatabase", "更新后课程版本号："+"version="+version);
		}
		CloseDialog();
		// Sent whether or not flag is true, so a course update is followed by a progress sync.
		sendEmptyUiMessage(MSG_GET_COURSE_SCHEDULE);
	}

	
	/**
	 * Downloads one file in threadNum blocks on its own thread, then unzips it and runs the
	 * matching update, chosen by whether version is empty.
	 */
	class DownLoadTask extends Thread {
		private String downloadUrl;// 下载链接
		private String version;
		private int threadNum;// 开启的线程数
		private int blockSize;// 每一个线程的下载量
		private String filePath;

		public DownLoadTask(String downloadUrl, int threadNum,
				String fileptah, String version) {
			this.downloadUrl = downloadUrl;
			this.threadNum = threadNum;
			this.filePath = fileptah;
			this.version = version;
		}

		@Override
		public void run() {
			FileDownLoadThread[] threads = new FileDownLoadThread[threadNum];// 根据线程数创建下载线程
			try {
				URL url = new URL(downloadUrl);
				URLConnection conn = url.openConnection();				
				HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;
				httpUrlConnection.setConnectTimeout(1000 * 15);// 设置连接超时时间为15秒
				httpUrlConnection.setReadTimeout(1000 * 15);// 设置读取超时时间为15秒
				httpUrlConnection.connect();
				// The response code is checked as text, so any code from 200 to 299 passes.
				String code=Integer.valueOf(httpUrlConnection.getResponseCode()).toString();
				LogUtilSDcard.e("code", "code="+code);
				if (code.startsWith("2")) {// 响应码为2xx时视为正常
					// 读取下载文件总大小
					int fileSize = conn.getContentLength();
					if (fileSize > 0) {
						// 设置每条线程下载的大小
						blockSize = ((fileSize % threadNum) == 0) ? fileSize
								/ threadNum : fileSize / threadNum + 1;
						File file = new File(filePath);
						for (int i = 0; i < threads.length; i++) {// 开启线程,并设置线程下载的开始位置和结束位置
							// All threads write into the same File; the last argument is the
							// 1-based thread number.
							threads[i] = new FileDownLoadThread(url, file,
									blockSize, (i + 1));
							threads[i].setName("Thread:" + i);
							threads[i].start();
						}
						boolean isfinished = false;
						int downloadedAllSize = 0;// 当前所有线程下载总量
						// Polls with no pause until every thread reports completion, summing the
						// lengths afresh on each pass so the loop ends holding the final total.
						while (!isfinished) {// 循环判断所有线程是否完成下载
							isfinished = true;
							downloadedAllSize = 0;
							for (int i = 0; i < threads.length; i++) {
								downloadedAllSize += threads[i]
										.getDownloadLength();
								if (threads[i].isCompleted() == false) {
									isfinished = false;
								}
							}
						}
						// Unzips the outer courseFilePath rather than this task's filePath; the
						// two are equal as long as no other download has changed that field.
						if (downloadedAllSize == fileSize) {
							// 下载成功开始进行解压文件
							Zip zip = new Zip(1024 * 5);
							zip.unZip(courseFilePath);
						}
						// The update below runs whether or not the sizes matched; an empty version
						// means a progress file.
						if (TextUtils.isEmpty(version)) {
							LogUtilSDcard.e("doingtime", "DownLoadCourseSchedule:end="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
							LogUtilSDcard.e("doingtime", "UpdateCourseSchedule:start="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
							updateCourseSchedule(fileName);
						} else {
							LogUtilSDcard.e("doingtime", "DownloadSqlFile:end="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
							LogUtilSDcard.e("doingtime", "UpdateLocalCourse:start="+DateUtil.getDateTimeFromMillisecond(System.currentTimeMillis()));
							updateLocalCourse(fileName, version);
						}
					} else {
						LogUtilSDcard.e("yyh", "读取文件失败");
						downloadFailed();
					}
				}
				else {
					LogUtilSDcard.e("下载异常", "ResponseCode is not begin with 2,code="+code);
					downloadFailed();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				downloadFailed();
			} catch (IOException e) {
				e.printStackTrace();
				downloadFailed();
			}

		}

		/**
		 * A failed course SQL download still goes on to the progress sync; a failed progress
		 * download closes the dialog and shows the local courses unless update_course_schedule is
		 * set.
		 */
		private void downloadFailed() {
			if (!TextUtils.isEmpty(version)) {
				sendEmptyUiMessage(MSG_GET_COURSE_SCHEDULE);
			} else {
				CloseDialog();
				if(!update_course_schedule){
					sendEmptyUiMessage(MSG_SHOW_UI);
				}
			}
		}
	}

}
