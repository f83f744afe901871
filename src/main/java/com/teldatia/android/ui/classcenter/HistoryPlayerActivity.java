/*
 * Plays one course file taken from the "item" extra at index "cfilePosition". It uses a downloaded
 * copy at Video/video_<fileID>.mp4 under the app's external files directory if one exists, and
 * otherwise streams the encoded remote path, resuming from the file's saved minutes. When the
 * video completes or Back is pressed, it converts playback time to whole minutes and reads the
 * stored file, item and course totals from the per-user SQLite database. If the new minutes exceed
 * the stored file minutes, it posts courseJd as JSON to the server. On success it raises all three
 * local totals by the same amount and finishes; on failure it offers a resubmit dialog. A 500 ms
 * polling runnable shows the loading view whenever playback position stops advancing.
 */
package com.teldatia.android.ui.classcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.adapter.MediaController;
import com.teldatia.android.coursedb.CourseDbHelper;
import com.teldatia.android.entity.Config;
import com.teldatia.android.entity.CourseJd;
import com.teldatia.android.entity.item;
import com.teldatia.android.net.AsyncHttpTask;
import com.teldatia.android.net.HttpError;
import com.teldatia.android.net.HttpHandler;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.ui.home.ChangeMainActivity;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.LogUtilSDcard;
import com.teldatia.android.util.ToastBlack;
import com.teldatia.android.view.CustomVideoView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HistoryPlayerActivity extends Activity implements
		MediaPlayer.OnPreparedListener {

	public static final String TAG = HistoryPlayerActivity.class
			.getSimpleName();

	private CustomVideoView mVideoView;
	private LinearLayout ll_loading;
	private MediaController mMediaController;  
	/**
	 * -1 means no saved position. onPause stores the current millisecond position, and onResume
	 * seeks to it and resets it to -1, so a stale position is never reused.
	 */
	private int mPositionWhenPaused = -1;
	private Context context;
	/**
	 * 课程的信息
	 **/
	private int cfileCourseId, cfileItemId, cfilePosition, cfileID;
	private item item;
	private CourseJd courseJd = new CourseJd();
	/**
	 * Set to false in onCreate when the saved minutes already reach the file's TimeCounts. Both
	 * exit paths then finish without submitting anything.
	 */
	private boolean if_update_record = true;
	/**
	 * All of these are minutes. courseUseTime is the watched time, the three *StudyTimeCounts
	 * fields are filled by QueryUserStudyTime, and userAddStudyTime is courseUseTime minus
	 * fileStudyTimeCounts.
	 */
	private int courseUseTime, userAddStudyTime, fileStudyTimeCounts,itemStudyTimeCounts,courseStudyTimeCounts;
	
	public LoadingDialog progressDialog;

	private Handler handler = new Handler();
	// 消息类型
	private static final int MSG_UI_REQUEST_FAILED = 1;
	private static final int MSG_UI_REQUEST_SUCCESS = 2;
	
	
	/**
	 * The position in milliseconds seen on the previous poll, compared with the current one to
	 * detect a stall.
	 */
	private int old_duration;

	/**
	 * Playback counts as stalled when the position has not moved since the last poll and the video
	 * is not paused. In that case the loading view is shown, unless the submit progress dialog is
	 * already on screen. The runnable reposts itself every 500 ms until onDestroy removes it.
	 */
	private Runnable runnable = new Runnable() {

		public void run() {

			// 得到当前播放时间
			int duration = mVideoView.getCurrentPosition();

			// 判断当前时间是否有变更
			if ((old_duration != duration) || mVideoView.isPause()) {

				// 隐藏提示UI控件
				ll_loading.setVisibility(View.GONE);

			} else {

				// 判断加载窗是否显示,如果没有则显示加载窗
				if (progressDialog != null && progressDialog.isShowing()) {
					ll_loading.setVisibility(View.GONE);
				} else {
					ll_loading.setVisibility(View.VISIBLE);
				}
			}
			old_duration = duration;
			
			// 每隔0.5秒检查一次
			handler.postDelayed(runnable, 500);
		}
	};

	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		setContentView(R.layout.playermain);
		context = this;
		// An index into item.getCFile(). The same file entry supplies the ids, path, saved time
		// and type used throughout.
		cfilePosition = getIntent().getIntExtra("cfilePosition", 404);
		item = (item) getIntent().getSerializableExtra("item");
		cfileCourseId = item.getCFile().get(cfilePosition).getCourseId();
		cfileItemId = item.getCFile().get(cfilePosition).getItemID();
		cfileID = item.getCFile().get(cfilePosition).getFileID();
		ActivityCollector.addActivity(this);
		
		// 获取视图
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

		mVideoView = (CustomVideoView) findViewById(R.id.video_view);
		
		// Starts the stall-polling loop right away, before any video source is set.
		handler.postDelayed(runnable, 0);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(if_update_record){
					int playtime = mVideoView.getDuration();// 读取当前进度
					LogUtilSDcard.e("time", "playtime="+playtime);
					// Integer division truncates to whole minutes; for example, 150000 ms becomes
					// 150 s, which becomes 2 minutes.
					courseUseTime  = (playtime/1000/60);
					LogUtilSDcard.e("time", "courseUseTime="+courseUseTime);
					mVideoView.stopPlayback();
					// 获取本地数据库中没变更前的数据
					QueryUserStudyTime();

					// Special files always count as exactly one minute, whatever the playback
					// time.
					if (item.getCFile().get(cfilePosition).getSpecialFile() == 1) {
						// 特殊课件默认学习时间为一分钟
						courseUseTime = 1;
					}

					// Only an increase over the stored file minutes is submitted. For example, 5
					// watched against 3 stored gives 2, so UseTime 5 is posted. Watching 3 against
					// 5 stored gives -2, so the activity just finishes.
					userAddStudyTime = courseUseTime - fileStudyTimeCounts;
					
					if (userAddStudyTime > 0) {
						courseJd.setUseTime(courseUseTime);
						getThirdPartyLogin();
					}else{
						finish();
					}
				}else{
					finish();
				}
				
			}
		});
		mMediaController = new MediaController(this,false);  
        mMediaController.setAnchorView(mVideoView);
		Uri mUri=null;
		if(!CheckVideo(cfileID)){
			try {
				String vedioPath = item.getCFile().get(cfilePosition).getFilePath();
				String utfvedioPath = URLEncoder.encode(vedioPath,"utf-8");
				utfvedioPath = utfvedioPath.replaceAll("\\+", "%20");
				utfvedioPath = utfvedioPath.replaceAll("%3A",":");
				utfvedioPath = utfvedioPath.replaceAll("%2F","/");
				mUri = Uri.parse(utfvedioPath);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			LogUtilSDcard.e("Play", "播放线上");
		}else{
			// This builds the same path that CheckVideo tested, so the local branch only runs when
			// that file exists.
			mUri = Uri.parse(context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Video/video_"+cfileID+".mp4");
			LogUtilSDcard.e("Play", "播放本地");
		}
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoURI(mUri);
        mVideoView.start();

        // Saved minutes are converted to milliseconds for seekTo; for example, 3 becomes 180000.
        int currentTimePosition = item.getCFile().get(cfilePosition).getUseTime() * 60*1000;
		int currentTime = item.getCFile().get(cfilePosition).getUseTime() ;
		LogUtilSDcard.e("time", "currentTime="+currentTime);
		int durationTime = item.getCFile().get(cfilePosition).getTimeCounts();
		LogUtilSDcard.e("time", "durationTime="+durationTime);
		// If the saved minutes are at least the file's TimeCounts, playback restarts from 0 and
		// this session records no progress.
		if(currentTime >= durationTime){
			if_update_record = false;
			mVideoView.seekTo(0);
		}else{
			if_update_record = true;
			mVideoView.seekTo(currentTimePosition);
		}
		int fileType = item.getCFile().get(cfilePosition).getFileType();
		// Every courseJd field except UseTime is fixed here. UseTime is set just before each
		// submit.
		courseJd.setUserCode(DefaultShared.getStringValue(context, "UserCode",""));
		courseJd.setCourseId(cfileCourseId);
		courseJd.setCourseItemId(cfileItemId);

		courseJd.setFileId(cfileID);
		courseJd.setFileType(fileType);
    }  

	/**
	 * Returns true only if the expected local video file exists. Any exception while building the
	 * path or checking the file yields false, which selects streaming.
	 */
	public boolean CheckVideo(int fileid){
        boolean flag=false;
        try {
        	String filename=context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Video/video_"+fileid+".mp4";
        	File f=new File(filename);
        	if(f.exists()){
        		flag=true;
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
		return flag;
		
	}
    
  	@Override
	public void onStart() {
  		super.onStart();
  	}
  	
	@Override
	public void onPause() {
		// The position is captured before pausing so onResume can return to it.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.pause();
		LogUtilSDcard.e(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		if (mPositionWhenPaused >= 0) {
			mVideoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}
		mVideoView.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removing the callback ends the self-reposting poll, so the runnable stops touching views
		// once the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the completion logic but measures the current position rather than the full
		// duration. Returning true consumes the key, so leaving the screen goes through the submit
		// flow instead of the default Back behaviour.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			
			if (if_update_record) {
				int playtime = mVideoView.getCurrentPosition();// 读取当前进度
				courseUseTime  = (playtime/1000/60);
				mVideoView.stopPlayback();
				// 获取本地数据库中没变更前的数据
				QueryUserStudyTime();

				if (item.getCFile().get(cfilePosition).getSpecialFile() == 1) {
					// 特殊课件默认学习时间为一分钟
					courseUseTime = 1;
				}

				userAddStudyTime = courseUseTime - fileStudyTimeCounts;
				
				if (userAddStudyTime > 0) {
					courseJd.setUseTime(courseUseTime);
					getThirdPartyLogin();
				}else{
					finish();
				}
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 提交学习进度
	 */
	private void getThirdPartyLogin() {
		// A single dialog is created lazily and reused on retries from the failure dialog.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context, false);
			progressDialog.setMessage("提交进度中...");
			progressDialog.show();
		} else {
			progressDialog.setMessage("提交进度中...");
			progressDialog.show();
		}

		Gson gson = new Gson();
		String result = gson.toJson(courseJd);
		LogUtilSDcard.e(TAG, result);
		// Posts courseJd as JSON to the stored WebAPIURL plus Config.READHISTORY. Both outcomes
		// are routed through handleUiMessage.
		AsyncHttpTask.post(DefaultShared.getStringValue(context, "WebAPIURL","") + Config.READHISTORY,
				NetAccessor.StudyJDPost(result), new HttpHandler<String>("",String.class) {
					@Override
					public void onFinish(String data, HttpError error) {

						LogUtilSDcard.e("url", Config.READHISTORY + ":data="+ data);
						if (error != null) {
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_FAILED;
							msg.obj = "提交失败";
							handleUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_REQUEST_SUCCESS;
							msg.obj = data;
							// 发送成功消息
							handleUiMessage(msg);

						}
					}
				}, false, false, true);
	}

	/**
	 * "重新提交" resubmits the same courseJd. "确定" finishes without touching the local database. The
	 * dialog is made non-cancelable so the user must pick one of the two.
	 */
	private void showExitDialog() {
		try {
			Dialog dialog = new AlertDialog.Builder(context)
					.setTitle("系统提示")
					.setMessage("网络繁忙，提交失败...")
					.setNegativeButton("重新提交", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getThirdPartyLogin();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							finish();
						}
					}).create();
			dialog.show();
			dialog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	// 异步任务处理结果
		protected void handleUiMessage(Message msg) {
			// The progress dialog is dismissed first so neither branch leaves it showing.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {

			case MSG_UI_REQUEST_FAILED:
				// 展示提示对话框
				showExitDialog();
				break;
			case MSG_UI_REQUEST_SUCCESS:
				// Local totals are updated only after the server has accepted the submission, and
				// then the activity finishes.
				ChangeMainActivity.if_class_center_data_change = true;
				ToastBlack.showText(context, "提交成功", false);
				updateSql();
				finish();
				break;
			}
		}
	
	/**
	 * 获取当前课件、课程、菜单的用户学习记录
	 */
	private void QueryUserStudyTime() {
		
		// Each of the three tables is scanned in full, and the first row matching the current ids
		// supplies its StudyTimeCounts. If no row matches, the field keeps its previous value,
		// which is 0 on first use.
		String userCode = DefaultShared.getStringValue(context, "UserCode",
				"Course");
		CourseDbHelper dbHelper = new CourseDbHelper(context, userCode);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.query("ELN_T_CourseFile", null, null, null,
				null, null, null);
		// 课件
		while (cursor.moveToNext()) {
			int fID = cursor.getInt(cursor.getColumnIndex("FileID"));
			int iId = cursor.getInt(cursor.getColumnIndex("ItemId"));
			int cId = cursor.getInt(cursor.getColumnIndex("CourseId"));
			if (cId == cfileCourseId && iId == cfileItemId && fID == cfileID) {
				fileStudyTimeCounts = cursor.getInt(cursor
						.getColumnIndex("StudyTimeCounts"));
			
				break;
			}
		}

		cursor.close();
		cursor = database.query("ELN_T_CourseItem", null, null, null, null,
				null, null);
		// 菜单
		while (cursor.moveToNext()) {
			int iId = cursor.getInt(cursor.getColumnIndex("ItemID"));
			int cId = cursor.getInt(cursor.getColumnIndex("CourseId"));
			if (cId == cfileCourseId && iId == cfileItemId) {
				itemStudyTimeCounts = cursor.getInt(cursor
						.getColumnIndex("StudyTimeCounts"));
				break;
			}
		}

		cursor.close();
		cursor = database.query("ELN_T_Course", null, null, null, null, null,
				null);
		// 课程
		while (cursor.moveToNext()) {
			int cId = cursor.getInt(cursor.getColumnIndex("CourseId"));
			if (cId == cfileCourseId) {
				courseStudyTimeCounts = cursor.getInt(cursor
						.getColumnIndex("StudyTimeCounts"));
				break;
			}
		}

		cursor.close();
		dbHelper.close();
	}
	
	private void updateSql(){
		// The file total becomes courseUseTime, and the item and course totals rise by the same
		// difference. For example, file 3→5, item 10→12 and course 40→42.
		int userAddStudyTime = courseUseTime - fileStudyTimeCounts;
		updateCourseFileJd(cfileID, fileStudyTimeCounts+userAddStudyTime);
		updateCourseItemJd(cfileItemId,itemStudyTimeCounts+userAddStudyTime);
		updateCourseJd(cfileCourseId, courseStudyTimeCounts+userAddStudyTime);
	}
	
	

	 /**
	  * 更新sql本地数据库
	  * @param fileID 课件id
	  */
	 private void updateCourseFileJd(int fileID, int newStudyTimeCounts){
			String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
			CourseDbHelper dbHelper = new CourseDbHelper(context,userCode);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Values are bound as strings to the ? placeholders, and rows are matched on FileID
			// alone.
			String[] args = {newStudyTimeCounts+"", fileID+""};
			String updateSql = "UPDATE ELN_T_CourseFile SET StudyTimeCounts=? WHERE FileID=?";
			db.execSQL(updateSql, args);
			dbHelper.close();
		}
	 
	 /**
	  * 更新sql本地数据库
	 * @param itemID 
	 * @param newStudentTimeCounts
	 */
	private void updateCourseItemJd(int itemID, int newStudentTimeCounts) {
			String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
			CourseDbHelper dbHelper = new CourseDbHelper(context,userCode);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Rows are matched on ItemId alone, so every row with this item id receives the new
			// total.
			String[] args = {newStudentTimeCounts + "", itemID + ""};
			String updateSql = "UPDATE ELN_T_CourseItem SET StudyTimeCounts=? WHERE ItemId=?";
			db.execSQL(updateSql, args);
			dbHelper.close();
	 }
	 
	 /**
	  * 更新sql本地数据库
	 * @param courseID
	 * @param newStudentTimeCounts
	 */
	private void updateCourseJd(int courseID, int newStudentTimeCounts) {
			String userCode = DefaultShared.getStringValue(context, "UserCode", "Course");
			CourseDbHelper dbHelper = new CourseDbHelper(context,userCode);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Rows are matched on CourseId, and the new course total is written to each of them.
			String[] args = {newStudentTimeCounts + "", courseID + ""};
			String updateSql = "UPDATE ELN_T_Course SET StudyTimeCounts=? WHERE CourseId=?";
			db.execSQL(updateSql, args);
			dbHelper.close();
		}

	@Override
	public void onPrepared(MediaPlayer mp) {
	        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
	                @Override
	                public void onBufferingUpdate(MediaPlayer mp, int percent) {
	                        SeekBar skbProgress = new SeekBar(HistoryPlayerActivity.this);
	                        int currentPosition = mVideoView.getDuration() * skbProgress.getProgress() / 100;
	                        mVideoView.seekTo(currentPosition);
	                        skbProgress.setProgress(currentPosition);
	                }

	        });
	}
	

	
}
