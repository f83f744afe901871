package com.teldatia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills the space it is given and remembers whether the user paused it.
 */
public class CustomVideoView extends VideoView {
	private boolean mPaused;

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	public void start() {
		super.start();
		mPaused = false;
	}

	@Override
	public void pause() {
		super.pause();
		mPaused = true;
	}

	public boolean isPause() {
		return mPaused;
	}
}
