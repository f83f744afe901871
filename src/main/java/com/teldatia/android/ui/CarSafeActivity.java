/*
 * Plays a course's videos one at a time in landscape, using a VideoView driven by data fetched
 * from the server. onCreate wires the views and starts QueryTask, which loads the course list,
 * picks the file at index from the third item of the first course, starts it and seeks to its
 * stored use time. The next button advances index and nowNum and runs the fetch again. The done
 * button records the playback position in whole minutes into courseItem and courseJd, posts them
 * through CourseJdTask and opens brandStoryActivity. onPause and onResume save and restore the
 * position, and completion finishes the activity.
 */
package com.teldatia.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.teldatia.android.R;
import com.teldatia.android.entity.BrandStoryEntity;
import com.teldatia.android.entity.CourseJd;
import com.teldatia.android.entity.Items;
import com.teldatia.android.net.NetAccessor;
import com.teldatia.android.task.ActivityCollector;
import com.teldatia.android.util.DefaultShared;
import com.teldatia.android.util.IntentUtil;
import com.teldatia.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CarSafeActivity extends Activity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,View.OnClickListener {
	public static final String TAG = "VideoPlayer";
	private VideoView mVideoView;
	private Uri mUri;
	private MediaController mMediaController;
	/**
	 * Saved playback position in milliseconds; -1 means nothing is saved, so onResume skips the
	 * seek.
	 */
	private int mPositionWhenPaused = -1;
	private TextView NextVieo ,Done ,vedioNum;
	/**
	 * Zero-based position in the file list; nowNum is the one-based counter shown to the user and
	 * moves with it, so nowNum stays index + 1.
	 */
	private int index = 0;
	private int nowNum = 1;
	Context context;
	public LoadingDialog progressDialog;
	/**
	 * Shared progress record: QueryTask sets the file and course ids, and the Done click adds the
	 * use time before posting.
	 */
	Items courseItem = new Items();
	List<Items> listItems = new ArrayList<Items>();
	CourseJd courseJd = new CourseJd();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playermain);
		context = this;
		ActivityCollector.addActivity(this);

		// 设置横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		vedioNum = (TextView) findViewById(R.id.vedioNum);
		NextVieo = (TextView) findViewById(R.id.nextVedio);
		NextVieo.setOnClickListener(this);
		NextVieo.setVisibility(View.VISIBLE);
	
		
		
		Done = (TextView) findViewById(R.id.Done);
		Done.setOnClickListener(this);
	
		mMediaController = new MediaController(this);
	
		new QueryTask().execute();

	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	

	@Override
	public void onPause() {
		// Read before stopPlayback, which releases the player, so the saved position is the one
		// the user left at.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
		Log.d(TAG, "OnStop: getDuration  = " + mVideoView.getDuration());
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mPositionWhenPaused >= 0) {
			// Reset to -1 after seeking so a later resume without a new pause does not seek to the
			// old spot again.
			mVideoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
	    // Returning false reports the error as unhandled, so the completion listener runs and
	    // closes the activity.
	    return false; 
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.finish();
	}

	private class QueryTask extends AsyncTask<Void, Void, BrandStoryEntity> {
		@Override
		protected void onPreExecute() {
			// No dialog is shown when the activity is already finishing, because a window cannot
			// be attached then.
			if(!isFinishing()){
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(context);
				}
				progressDialog.setMessage("加载中...");
				progressDialog.show();
			}
		}
		
		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			BrandStoryEntity brandStoryEntity = NetAccessor.brandStory(context,DefaultShared.getStringValue(context, "UserCode", ""));
			return brandStoryEntity;
		}
		
		@Override
		protected void onPostExecute(BrandStoryEntity brandStoryEntity) {
			// A null result means the request gave nothing back; only the dialog is closed and the
			// current playback is left as it is.
			if (brandStoryEntity == null) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				return;
			}
			// Number of files in the third item of the first course; index is checked against this
			// count.
			int nowVideoNum = brandStoryEntity.getCourse().get(0).getItem().get(2).getCFile().size();
			// Past the end (for example index 3 with 3 files after a next tap), index and nowNum
			// step back so they stay on the last video and the next tap tries the same step again.
			if (index >= nowVideoNum) {
				index--;
				nowNum--;
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				return;
			}
			// Shows for example "2 of 3" when index is 1 and there are three files.
			vedioNum.setText(nowNum+" of "+nowVideoNum);
			try {
				String url1 = brandStoryEntity.getCourse().get(0).getItem().get(2).getCFile().get(index).getFilePath(); 
				mUri = Uri.parse(url1);
				Log.v("url1", url1);
				RelativeLayout.LayoutParams mRelativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				// 备注：此处LayoutParams 为mVideoView的父容器的类型
				mRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mVideoView.setLayoutParams(mRelativeParams);
				mVideoView.setMediaController(mMediaController);
				mVideoView.setVideoURI(mUri);
				mVideoView.start();
				DefaultShared.getIntValue(context, "carSafeCurrentPosition", 404);
				SeekBar seekBar = new SeekBar(CarSafeActivity.this);
				// The stored use time is in minutes and is turned into milliseconds for seekTo, so
				// 2 becomes 120000.
				int currentTimePosition = brandStoryEntity.getCourse().get(0).getItem().get(2).getCFile().get(index)
						.getUseTime() * 60 * 1000;// 从上次播放位置算起
				mVideoView.seekTo(currentTimePosition);
				seekBar.setProgress(currentTimePosition);
				// These ids go into courseJd now so that the Done click can post them without
				// another fetch.
				int courseID = brandStoryEntity.getCourse().get(0).getCourseId();
				int courseItemID = brandStoryEntity.getCourse().get(0).getItem().get(2).getItemID();
				int FileID = brandStoryEntity.getCourse().get(0).getItem().get(2).getCFile().get(index).getFileID();
				courseItem.setFileId(FileID);				
				courseJd.setCourseId(courseID);
				courseJd.setUserCode(DefaultShared.getStringValue(context, "UserCode", ""));
				courseJd.setCourseItemId(courseItemID);
			} catch (Exception except) {
				except.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			// On success the loading dialog stays up until the video is prepared.
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					progressDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Serializes courseJd to JSON with Gson and posts it; the returned entity is not used.
	 */
	private class CourseJdTask extends AsyncTask<Void, Void, BrandStoryEntity> {
		
		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			Gson gson = new Gson();
			String url = gson.toJson(courseJd);
			BrandStoryEntity brandStoryEntity = NetAccessor.StudyJDPost(context,url);
			return brandStoryEntity;
		}
		
		@Override
		protected void onPostExecute(BrandStoryEntity brandStoryEntity) { 
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nextVedio :
			// Moves to the next file and fetches the list again; onPostExecute rolls this back if
			// the list has no such file.
			index ++;
			nowNum += 1;
			new QueryTask().execute();
			break;
		case R.id.Done :
			int carSafeCurrentPosition = mVideoView.getCurrentPosition();
			DefaultShared.putIntValue(context,"carSafeCurrentPosition", carSafeCurrentPosition);
			// Milliseconds to whole minutes, truncated: 150000 ms gives 150 s and then 2 minutes.
			int courseUseTime = (carSafeCurrentPosition / 1000) / 60;
			courseItem.setUseTime(courseUseTime);
			// Stops the same courseItem from being added a second time when Done is tapped more
			// than once.
			if (!listItems.contains(courseItem)) {
				listItems.add(courseItem);
			}
			courseJd.setItems(listItems);
			courseJd.setCourseType(1);
			// The post runs in the background while brandStoryActivity starts; this activity is
			// not finished here.
			new CourseJdTask().execute();
			IntentUtil.startActivity(this, brandStoryActivity.class);
			break;
		}
	}
}
