/*
 * A vertical layout that holds a camera preview surface and a progress bar whose maximum is
 * RECORD_MAX_TIME. The camera opens when the surface is created and is released when the surface
 * is destroyed. startRecording unlocks the camera for a MediaRecorder that writes a timestamped
 * mp4, then starts a one-second Timer. Each tick raises mTimeCount on the timer thread and posts
 * the progress update to the UI thread. There, reaching the limit stops the recording and calls
 * the finish listener.
 */
package com.teldatia.android.ui.forum;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.teldatia.android.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera preview plus a progress line (layout video_recoder). {@link #startRecording()} records
 * into {@link FileUtils#VIDEO_DIR}, counts the seconds and, after {@link #RECORD_MAX_TIME}, stops by
 * itself and tells the {@link OnRecordFinishListener} on the UI thread.
 */
@SuppressWarnings("deprecation")
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {
	/**
	 * Counted in one-second ticks, so the progress bar runs 0..10 and recording stops by itself on
	 * the tenth tick.
	 */
	private static final int RECORD_MAX_TIME = 10;

	public interface OnRecordFinishListener {
		void onRecordFinish();
	}

	/**
	 * Also decides whether stopRecording re-locks the camera. Because it is false after a manual
	 * stop, a tick that was already posted does not stop the recording a second time.
	 */
	public boolean mIsRecording;
	private final SurfaceView mSurfaceView;
	private final ProgressBar mProgressBar;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private File mVecordFile;
	private Timer mTimer;
	/**
	 * volatile because the timer thread increments it while getTimeCount and resetProgress read or
	 * clear it on the UI thread.
	 */
	private volatile int mTimeCount;
	private OnRecordFinishListener mOnRecordFinishListener;

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.video_recoder, this);
		mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		mProgressBar = (ProgressBar) findViewById(R.id.lineView);
		mProgressBar.setMax(RECORD_MAX_TIME);
		mSurfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			initCamera();
		} catch (Exception e) {
			e.printStackTrace();
			// When opening fails partway, stopCamera releases whatever Camera.open already
			// returned and clears the field.
			stopCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The recorder is stopped and the camera locked back first, so stopCamera then releases a
		// camera the recorder no longer holds.
		stopRecording();
		stopCamera();
	}

	private void initCamera() throws IOException {
		// Returns early when a camera is already open, so startRecording can call it even after
		// surfaceCreated has opened the camera.
		if (mCamera != null) {
			return;
		}
		mCamera = Camera.open();
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewDisplay(mSurfaceView.getHolder());
		mCamera.startPreview();
	}

	public void startRecording() throws IOException {
		initCamera();
		File dir = new File(FileUtils.VIDEO_DIR);
		dir.mkdirs();
		mVecordFile = new File(dir, "recording" + System.currentTimeMillis() + ".mp4");
		// The camera has to be unlocked before MediaRecorder.setCamera can take it over;
		// stopRecording locks it again.
		mCamera.unlock();
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setCamera(mCamera);
		mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
		// MediaRecorder accepts sources first, then the output format, then size, bit rate,
		// encoders and the file, and only then prepare and start.
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setVideoSize(640, 480);
		mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediaRecorder.setOrientationHint(90);
		mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
		mIsRecording = true;
		mTimeCount = 0;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread. The value is copied into count so that the posted
				// runnable sees this tick's number; the tenth tick posts 10 and triggers the stop.
				final int count = ++mTimeCount;
				post(new Runnable() {
					@Override
					public void run() {
						mProgressBar.setProgress(count);
						if (count >= RECORD_MAX_TIME && mIsRecording) {
							stopRecording();
							if (mOnRecordFinishListener != null) {
								mOnRecordFinishListener.onRecordFinish();
							}
						}
					}
				});
			}
		}, 1000, 1000);
	}

	public void stopRecording() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		// The camera was unlocked only when a recording started, so it is locked back only in that
		// case.
		if (mIsRecording && mCamera != null) {
			mCamera.lock();
		}
		mIsRecording = false;
	}

	public void stopCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** Seconds recorded so far. */
	public int getTimeCount() {
		return mTimeCount;
	}

	public void resetProgress() {
		mTimeCount = 0;
		mProgressBar.setProgress(0);
	}

	public File getmVecordFile() {
		return mVecordFile;
	}

	public void setOnRecordFinishListener(OnRecordFinishListener listener) {
		mOnRecordFinishListener = listener;
	}

	/** Hides the preview while the recording is played back; its camera is released with the surface. */
	public void setRecoderViewInVisiable() {
		mSurfaceView.setVisibility(INVISIBLE);
		setVisibility(INVISIBLE);
	}

	public void setRecoderViewVisiable() {
		setVisibility(VISIBLE);
		mSurfaceView.setVisibility(VISIBLE);
	}
}
