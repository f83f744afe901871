/*
 * Wraps a VideoView with a controller overlay. openVideo shows the loading view and sets the path.
 * Once the video is prepared, the seek bar maximum and total time are set from the duration in
 * milliseconds and playback starts. While playing, mTicker re-posts itself every second to move
 * the seek bar and elapsed time, and it stops re-posting once playback pauses or ends. Dragging
 * the seek bar seeks. Completion shows the controls with the play icon, and errors hide the
 * loading view and are passed to the listener.
 */
package com.teldatia.android.ui.forum;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.teldatia.android.R;

/**
 * A video player with its own controls (layout play_and_controller_view): play/pause, elapsed
 * and total time, a seek bar, and full-screen expand/shrink buttons that the host hears through
 * {@link MediaPlayerImpl}. A tap on the picture shows or hides the controls.
 */
public class VideoPlayView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	public interface MediaPlayerImpl {
		void onError();

		void onShrik();

		void onExpend();
	}

	private final VideoView mVideo;
	private final View mController, mLoading, mExpand, mShrink;
	private final ImageView mPause;
	private final TextView mCurrent, mDuration;
	private final SeekBar mProgress;
	private MediaPlayerImpl mListener;
	private String mUrl;

	/**
	 * Runs on the UI thread. The seek bar works in milliseconds, the same unit that
	 * getCurrentPosition returns.
	 */
	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			int pos = mVideo.getCurrentPosition();
			mProgress.setProgress(pos);
			mCurrent.setText(format(pos));
			if (mVideo.isPlaying()) {
				postDelayed(this, 1000);
			}
		}
	};

	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.play_and_controller_view, this);
		mVideo = (VideoView) findViewById(R.id.play_view);
		mController = findViewById(R.id.controller_layout);
		mPause = (ImageView) findViewById(R.id.btn_pause);
		mCurrent = (TextView) findViewById(R.id.media_currentTime);
		mProgress = (SeekBar) findViewById(R.id.media_progress);
		mDuration = (TextView) findViewById(R.id.durtain_text);
		mExpand = findViewById(R.id.btn_expand);
		mShrink = findViewById(R.id.btn_shrink);
		mLoading = findViewById(R.id.progress_bar_layout);
		mPause.setOnClickListener(this);
		mExpand.setOnClickListener(this);
		mShrink.setOnClickListener(this);
		mVideo.setOnClickListener(this);
		mProgress.setOnSeekBarChangeListener(this);
		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mLoading.setVisibility(View.GONE);
				mProgress.setMax(mVideo.getDuration());
				mDuration.setText(format(mVideo.getDuration()));
				play();
			}
		});
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Stops the ticker so it does not keep posting after the end of the video.
				removeCallbacks(mTicker);
				mPause.setImageResource(R.drawable.ic_media_play);
				mController.setVisibility(View.VISIBLE);
			}
		});
		mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mLoading.setVisibility(View.GONE);
				if (mListener != null) {
					mListener.onError();
				}
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own and does not call the completion listener.
				return true;
			}
		});
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setMediaPlayerListenr(MediaPlayerImpl listener) {
		mListener = listener;
	}

	/** Loads the url given to {@link #setUrl(String)}; playback starts once it is ready. */
	public void openVideo() {
		mLoading.setVisibility(View.VISIBLE);
		mVideo.setVideoPath(mUrl);
	}

	public void stop() {
		removeCallbacks(mTicker);
		mVideo.stopPlayback();
	}

	private void play() {
		mVideo.start();
		mPause.setImageResource(R.drawable.ic_media_pause);
		// Removing any queued tick before posting keeps a single ticker chain, even if play runs
		// twice in a row.
		removeCallbacks(mTicker);
		post(mTicker);
	}

	@Override
	public void onClick(View v) {
		if (v == mPause) {
			if (mVideo.isPlaying()) {
				mVideo.pause();
				mPause.setImageResource(R.drawable.ic_media_play);
			} else {
				play();
			}
		} else if (v == mExpand || v == mShrink) {
			// The two buttons swap: after expand only shrink is visible, and after shrink only
			// expand. The host listener decides what full screen means.
			boolean expand = v == mExpand;
			mExpand.setVisibility(expand ? View.GONE : View.VISIBLE);
			mShrink.setVisibility(expand ? View.VISIBLE : View.GONE);
			if (mListener != null) {
				if (expand) {
					mListener.onExpend();
				} else {
					mListener.onShrik();
				}
			}
		} else {
			// Any other click, which means a tap on the picture, shows or hides the controller.
			mController.setVisibility(mController.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek. The ticker's own setProgress calls arrive with fromUser false, so
		// they do not seek back into the video.
		if (fromUser) {
			mVideo.seekTo(progress);
			mCurrent.setText(format(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private static String format(int ms) {
		// Negative positions clamp to 0. For example, 75300 ms gives 75 s and "01:15". Minutes are
		// not capped, so 3725000 ms shows "62:05".
		int s = Math.max(ms, 0) / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}
}
