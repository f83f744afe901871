package com.teldatia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.teldatia.android.R;

/**
 * A ring that empties over a countdown of {@link #setCount(int)} seconds. The screen runs it on its
 * own thread ({@code new Thread(view).start()}); {@link #setStop(boolean)} pauses it and
 * {@link #setDestroy(boolean)} with false ends the thread.
 */
public class CircleProgressView extends View implements Runnable {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final int mBgColor, mProgressColor;
	private final float mRadius, mStrokeWidth;
	private volatile boolean mRunning = true;
	private volatile boolean mStop = true;
	private volatile int mProgress;
	private volatile int mCount;
	private volatile int mStartProgress;
	private volatile long mStartTime;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
		mBgColor = a.getColor(R.styleable.CircleProgress_bgColor, 0xFFE0E0E0);
		mProgressColor = a.getColor(R.styleable.CircleProgress_progressColor, 0xFF63A8EB);
		mRadius = a.getDimension(R.styleable.CircleProgress_radius, 0);
		mStrokeWidth = a.getDimension(R.styleable.CircleProgress_strokeWidth,
				a.getDimension(R.styleable.CircleProgress_circleWidth, 4 * density));
		a.recycle();
	}

	/** Sets the filled part in percent (100 = full ring). */
	public void setProgress(int progress) {
		mProgress = progress;
		mStartProgress = progress;
		mStartTime = SystemClock.uptimeMillis();
		postInvalidate();
	}

	/** Starts emptying the ring from its current progress over the given number of seconds. */
	public void setCount(int seconds) {
		mCount = seconds;
		mStartProgress = mProgress;
		mStartTime = SystemClock.uptimeMillis();
		mStop = false;
	}

	public void setStop(boolean stop) {
		mStop = stop;
	}

	/** The thread keeps running while this is true; false ends it. */
	public void setDestroy(boolean running) {
		mRunning = running;
	}

	@Override
	public void run() {
		while (mRunning) {
			if (!mStop && mCount > 0) {
				long elapsed = SystemClock.uptimeMillis() - mStartTime;
				int progress = (int) Math.max(0, mStartProgress - mStartProgress * elapsed / (mCount * 1000L));
				if (progress != mProgress) {
					mProgress = progress;
					postInvalidate();
				}
				if (progress == 0) {
					mStop = true;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = mStrokeWidth / 2;
		float r = mRadius > 0 ? mRadius : Math.min(getWidth(), getHeight()) / 2f - half;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setColor(mBgColor);
		canvas.drawCircle(cx, cy, r, mPaint);
		mPaint.setColor(mProgressColor);
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
	}
}
