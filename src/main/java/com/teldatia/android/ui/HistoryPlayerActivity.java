/*
 * Plays, in landscape, the video files of the first item of the first course fetched for the
 * stored user code, one file at a time, and reports how far the user got. onCreate wires the video
 * view and buttons, then starts QueryTask. Each QueryTask run fetches the whole entity again,
 * picks the file at fileIndex, starts playback at that file's saved minutes and fills courseItem
 * and courseJd with the IDs. The next button advances fileIndex and nowNum and reruns QueryTask.
 * Done stores the current position, converts it to minutes and posts courseJd through
 * CourseJdTask, so it relies on a QueryTask run having filled the IDs first.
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

public class HistoryPlayerActivity extends Activity implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, View.OnClickListener, MediaPlayer.OnPreparedListener {
	public static final String TAG = "VideoPlayer";
	/**
	 * Playback position in ms saved by onPause; -1 means nothing is pending, so onResume only
	 * seeks when a real position was saved.
	 */
	private int mPositionWhenPaused = -1;
	private MediaController mMediaController;
	private Uri mUri;
	private TextView Done, nextVedio, vedioNum;
	/**
	 * Zero-based index into the file list; nowNum is the one-based number shown to the user, and
	 * both always move together so nowNum stays fileIndex + 1.
	 */
	private int fileIndex = 0;

	public LoadingDialog progressDialog;
	Context context;
	private int nowNum = 1;
	private VideoView mVideoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		setContentView(R.layout.playermain);
		context = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		vedioNum = (TextView) findViewById(R.id.vedioNum);
		nextVedio = (TextView) findViewById(R.id.nextVedio);
		nextVedio.setOnClickListener(this);
		nextVedio.setVisibility(View.VISIBLE);
		Done = (TextView) findViewById(R.id.Done);
		Done.setOnClickListener(this);
		mMediaController = new MediaController(this); // MediaController是一个显示控制视频的面板
		new QueryTask().execute();

	}

	private class QueryTask extends
			AsyncTask<Void, Void, com.teldatia.android.entity.BrandStoryEntity> {
		@Override
		protected void onPreExecute() {
			// No dialog is shown for an activity that is already finishing; the same dialog
			// instance is reused when the next button reruns the task.
			if (!isFinishing()) {
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(context);
				}
				progressDialog.setMessage("加载中...");
				progressDialog.show();
			}
		}

		@Override
		protected com.teldatia.android.entity.BrandStoryEntity doInBackground(
				Void... params) {
			BrandStoryEntity brandStory = NetAccessor.brandStory(context,
					DefaultShared.getStringValue(context, "UserCode", ""));
			return brandStory;
		}

		@Override
		protected void onPostExecute(
				com.teldatia.android.entity.BrandStoryEntity brandStory) {
			// Any failure in this chain is caught and logged: a null entity or an empty list. An
			// index past the last file steps back. The prepared listener below is still installed.
			try {
				int vedioSize = brandStory.getCourse().get(0).getItem().get(0)
						.getCFile().size();
				// Example: with 3 files, pressing next on the third file makes fileIndex 3, so
				// both counters step back to 2 and 3 and the current video is left untouched.
				if (fileIndex >= vedioSize) {
					fileIndex--;
					nowNum--;
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					return;
				}
				vedioNum.setText(nowNum + " of " + vedioSize);
				String url_1 = brandStory.getCourse().get(0).getItem().get(0)
						.getCFile().get(fileIndex).getFilePath();
				mUri = Uri.parse(url_1);
				Log.v("url1", url_1);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mVideoView.setLayoutParams(layoutParams);
				mVideoView.setMediaController(mMediaController); // 设置显示控制面板
				mVideoView.setVideoURI(mUri); // 设置播放源
				mVideoView.start(); // 开始播放
				int fengtianHisCurrentPosition = DefaultShared.getIntValue(
						context, "fengtianHisCurrentPosition", 404);
				SeekBar seekBar = new SeekBar(HistoryPlayerActivity.this);
				int currentTimePosition = 0;
				// getUseTime is treated as minutes: a stored 3 gives 3 * 60 * 1000 = 180000 ms, so
				// playback resumes three minutes in.
				currentTimePosition = brandStory.getCourse().get(0).getItem()
						.get(0).getCFile().get(fileIndex).getUseTime()
						* 60
						* 1000;
				mVideoView.seekTo(currentTimePosition);
				seekBar.setProgress(currentTimePosition);

				// 初始化课程学习进度
				int courseID = brandStory.getCourse().get(0).getCourseId();
				int courseItemID = brandStory.getCourse().get(0).getItem()
						.get(0).getItemID();
				int FileID = brandStory.getCourse().get(0).getItem().get(0)
						.getCFile().get(fileIndex).getFileID();
				// These IDs are what CourseJdTask later sends; they always describe the file most
				// recently loaded.
				courseItem.setFileId(FileID);
				courseJd.setCourseId(courseID);
				courseJd.setUserCode(DefaultShared.getStringValue(context,
						"UserCode", ""));
				courseJd.setCourseItemId(courseItemID);
			} catch (Exception e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			// Replaces the prepared listener set in onCreate, so the loading dialog is dismissed
			// once the new video is prepared.
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					progressDialog.dismiss();

				}
			});

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// The position is read before stopPlayback, which releases the player.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
		Log.d(TAG, "OnStop: getDuration  = " + mVideoView.getDuration());
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mPositionWhenPaused >= 0) {
			mVideoView.seekTo(mPositionWhenPaused);
			// The saved position is used once, so a later resume without a pause does not seek
			// again.
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
		// Returning false reports the error as not handled, leaving the video view's default error
		// handling in place.
		return false;
	}

	public void onCompletion(MediaPlayer mp) {
		// The end of any file closes the player instead of moving to the next file.
		finish();
	}

	/**
	 * Progress record built across calls: QueryTask sets the file, course, user and item IDs, and
	 * the Done button adds the minutes watched.
	 */
	Items courseItem = new Items();
	List<Items> listItems = new ArrayList<Items>();
	CourseJd courseJd = new CourseJd();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Done:
			int fengtianHisCurrentPosition = mVideoView.getCurrentPosition();
			DefaultShared.putIntValue(context,
					"fengtianHisCurrentPosition", fengtianHisCurrentPosition);
			// Milliseconds to whole minutes by integer division: 125000 ms gives 125 s and then 2
			// minutes, dropping the remaining 5 s.
			int courseUseTime = fengtianHisCurrentPosition / 1000 / 60;
			courseItem.setUseTime(courseUseTime);
			// The same courseItem instance is reused, so it enters the list once however often
			// Done is pressed.
			if (!listItems.contains(courseItem)) {
				listItems.add(courseItem);
			}
			courseJd.setItems(listItems);
			courseJd.setCourseType(1);
			// courseJd is serialized in doInBackground, so the request carries its state at the
			// time the task runs.
			new CourseJdTask().execute();
			IntentUtil.startActivity(this, brandStoryActivity.class);
			break;
		case R.id.nextVedio:
			// No bound check here; QueryTask steps both counters back if the index passes the last
			// file.
			fileIndex++;
			nowNum++;
			new QueryTask().execute();
			break;
		}
	}

	private class CourseJdTask extends AsyncTask<Void, Void, BrandStoryEntity> {

		@Override
		protected BrandStoryEntity doInBackground(Void... params) {
			Gson gson = new Gson();
			// This is the activity's courseJd field; the local of the same name declared on the
			// next line is not yet in scope.
			String result = gson.toJson(courseJd);
			BrandStoryEntity courseJd = NetAccessor.StudyJDPost(context, result);
			return courseJd;
		}

		@Override
		protected void onPostExecute(BrandStoryEntity courseJd) {

		}
	}

	public void onPrepared(MediaPlayer mp) {
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			int currentPosition;
			int duration;

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int arg1) {
				currentPosition = mVideoView.getCurrentPosition();
				duration = mVideoView.getDuration();
				int du = currentPosition * 100;
				// Integer percent played: 30000 ms of 120000 ms gives 3000000 / 120000 = 25.
				int timeTextClock = du / duration;
				SeekBar seekBar2 = new SeekBar(HistoryPlayerActivity.this);
				// 计补我当前播放的时间位置，实质上就是我拖动进度条的位置.
				int position = mVideoView.getDuration()
						* seekBar2.getProgress() / 100;
				// position scales a 0 to 100 progress value to the duration: progress 25 of a
				// 120000 ms video gives 120000 * 25 / 100 = 30000 ms.
				mVideoView.seekTo(position);// 设置播放器播放位置
				seekBar2.setProgress(position);

			}
		});
	}
}
