/*
 * Records a video while the shutter button is held, then plays it back on a loop so the user can
 * either return its file path or discard it. A touch listener starts recording on press. On
 * release it either throws away a clip whose time count is 3 or less, or stops recording and
 * switches to the preview screen. The recorder view's finish callback runs the same
 * stop-and-preview sequence. showSendView and showRecodeView switch between the two screens, and
 * every path reaches the recorded file through getmVecordFile().
 */
package com.teldatia.android.ui.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teldatia.android.R;
import com.teldatia.android.util.LogUtilSDcard;

import java.io.File;

public class RecoderViewActivity extends Activity {
	private static final String TAG = "RecoderViewActivity";
	/**
	 * Sent to setResult as the result code, together with the file path in the "result" extra.
	 */
	private static final int TAKE_VIDEO = 1;
	private MovieRecorderView mRecorderView;
	private Button mShutter;
	private FullScreenVideoView movieVideoView;
	private Button sendButton;
	private Button sendCancleButton;
	private LinearLayout videoSendLayout;
	/**
	 * Checked before any touch is handled; both touch branches and the finish callback set it back
	 * to true when they are done.
	 */
	private boolean isStart = true;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recoder);
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mShutter = (Button) findViewById(R.id.shoot_button);
		movieVideoView = (FullScreenVideoView) findViewById(R.id.movieVideoView);
		videoSendLayout = (LinearLayout) findViewById(R.id.videoSendLayout);

		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(onClickListener);
		sendCancleButton = (Button) findViewById(R.id.sendCancleButton);
		sendCancleButton.setOnClickListener(onClickListener);
		mShutter.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					LogUtilSDcard.e(TAG, "---------开始----------" + isStart);
					if (isStart) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							LogUtilSDcard.e(TAG, "---------安下----------" + isStart);
							isStart = false;
							mShutter.setBackgroundResource(R.drawable.recording_shutter_hl);
							// Press starts recording; the button background switches to the
							// highlighted shutter image while the button is held.
							mRecorderView.startRecording();
							isStart = true;
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							isStart = false;
							LogUtilSDcard.e(TAG, "-----;----放开----------" + isStart);
							// A time count of 3 or less discards the clip. For example, a count of
							// 3 stops recording, resets the progress and deletes the file, while a
							// count of 4 goes on to the preview.
							if (mRecorderView.getTimeCount() <= 3) {
								LogUtilSDcard.e(TAG, "-------------------" + mRecorderView.getTimeCount());
								// The recorder is only stopped if it is still recording, so a
								// release after an early stop does not stop it twice.
								if (mRecorderView.mIsRecording)
									mRecorderView.stopRecording();
								mShutter.setBackgroundResource(R.drawable.recording_shutter);
								mRecorderView.resetProgress();
								if (mRecorderView.getmVecordFile() != null) {
									mRecorderView.getmVecordFile().delete();
								}
								Toast.makeText(RecoderViewActivity.this, "视频录制时间太短~", Toast.LENGTH_SHORT).show();
							} else {
								mRecorderView.stopRecording();
								mShutter.setBackgroundResource(R.drawable.recording_shutter);
								showSendView();
								// The path is set and start is called first, and the listeners are
								// attached afterwards; the prepared listener then turns on
								// looping.
								movieVideoView.setVideoPath(mRecorderView.getmVecordFile().getAbsolutePath());
								movieVideoView.start();
								movieVideoView.setOnPreparedListener(new OnPreparedListener() {

									@Override
									public void onPrepared(MediaPlayer mp) {
										mp.start();
										mp.setLooping(true);
									}

								});
								// Reloads the same file and restarts playback whenever it reaches
								// the end.
								movieVideoView.setOnCompletionListener(new OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										movieVideoView.setVideoPath(mRecorderView.getmVecordFile().getAbsolutePath());
										movieVideoView.start();
									}
								});
								movieVideoView.setOnErrorListener(new OnErrorListener() {

									@Override
									public boolean onError(MediaPlayer mp, int what, int extra) {
										showRecodeView();
										if (mRecorderView.getmVecordFile() != null) {
											mRecorderView.getmVecordFile().delete();
										}
										Toast.makeText(RecoderViewActivity.this, "录制失败~", Toast.LENGTH_SHORT).show();
										// Returning true marks the error as handled, so the view
										// does not go on to call the completion listener.
										return true;
									}
								});
							}
							isStart = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showRecodeView();
					if (mRecorderView.getmVecordFile() != null) {
						mRecorderView.getmVecordFile().delete();
					}
					Toast.makeText(RecoderViewActivity.this, "录制失败~", Toast.LENGTH_SHORT).show();
				}

				// Returning true consumes the press, which is what lets the later release event
				// reach this listener.
				return true;
			}
		});
		mRecorderView.setOnRecordFinishListener(new MovieRecorderView.OnRecordFinishListener() {
			@SuppressLint("NewApi")
			@Override
			public void onRecordFinish() {
				try {
					mRecorderView.stopRecording();
					mShutter.setBackgroundResource(R.drawable.recording_shutter);
					showSendView();
					movieVideoView.setVideoPath(mRecorderView.getmVecordFile().getAbsolutePath());
					movieVideoView.start();
					movieVideoView.setOnPreparedListener(new OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
							mp.setLooping(true);
						}

					});
					movieVideoView.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							movieVideoView.setVideoPath(mRecorderView.getmVecordFile().getAbsolutePath());
							movieVideoView.start();
						}
					});
					movieVideoView.setOnErrorListener(new OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							showRecodeView();
							if (mRecorderView.getmVecordFile() != null) {
								mRecorderView.getmVecordFile().delete();
							}
							return true;
						}
					});
					isStart = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 录制完成界面
	 */
	private void showSendView() {
		videoSendLayout.setVisibility(View.VISIBLE);
		mShutter.setVisibility(View.GONE);
		movieVideoView.setVisibility(View.VISIBLE);
		mRecorderView.setRecoderViewInVisiable();
	}

	/**
	 * 录制页界面
	 */
	private void showRecodeView() {
		videoSendLayout.setVisibility(View.GONE);
		mShutter.setVisibility(View.VISIBLE);
		mRecorderView.setRecoderViewVisiable();
		movieVideoView.setVisibility(View.GONE);
		// Playback is suspended and stopped before the recorder's progress is reset, so the
		// preview no longer loops behind the recording screen.
		movieVideoView.suspend();
		movieVideoView.stopPlayback();
		mRecorderView.resetProgress();
	};
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sendButton:
				// Hands the absolute path of the recorded file back to the calling activity and
				// closes this one.
				String pathUrl = mRecorderView.getmVecordFile().getAbsolutePath();
				Intent mIntent = new Intent();
				mIntent.putExtra("result", pathUrl);
				setResult(TAKE_VIDEO, mIntent);

				finish();
				break;
			case R.id.sendCancleButton:
				// Discarding goes back to the recording screen and deletes the file, so the next
				// press starts a fresh clip.
				showRecodeView();
				if (mRecorderView.getmVecordFile() != null) {
					mRecorderView.getmVecordFile().delete();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The camera is stopped after the superclass teardown.
		mRecorderView.stopCamera();
		File mVecordFile = mRecorderView.getmVecordFile();
	}

	// 返回
	public void finish(View v) {
		// Takes a View so it can act as a click handler; it simply closes the activity.
		finish();
	}
}
