/*
 * Attributes are read once in the constructor; afterwards only max and progress change, through
 * setProgress. setProgress posts its redraw, so it can be called off the UI thread. onDraw draws
 * the background ring, then the progress arc clockwise from the top, then the centred number.
 */
package com.teldatia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teldatia.android.R;

/**
 * A round progress bar: a ring (or, with style FILL, a pie) filled by progress/max, with the
 * progress value written in its middle.
 */
public class RoundProgressBar extends View {
	/**
	 * The style attribute value that selects a plain ring; any other value draws a filled pie.
	 */
	private static final int STROKE = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final int mRoundColor, mProgressColor, mTextColor, mStyle;
	private final float mRoundWidth, mTextSize;
	private final boolean mShowText;
	private int mMax;
	private int mProgress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		mRoundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFE0E0E0);
		mProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF63A8EB);
		mRoundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5 * density);
		mTextColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xFF63A8EB);
		mTextSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15 * density);
		mMax = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		// Text shows only when textIsDisplayable is true and textVisible is 0, its default.
		mShowText = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true)
				&& a.getInt(R.styleable.RoundProgressBar_textVisible, 0) == 0;
		mStyle = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	public synchronized void setProgress(int progress, int max) {
		mMax = max;
		// Progress is clamped to 0..max. Example: setProgress(130, 100) stores 100. With a max of
		// 0 or below, progress ends up 0 and onDraw skips the arc.
		mProgress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius leaves half the stroke width inside the view, so the ring is not clipped at
		// the edges.
		float r = Math.min(cx, cy) - mRoundWidth / 2;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRoundWidth);
		mPaint.setColor(mRoundColor);
		canvas.drawCircle(cx, cy, r, mPaint);
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setColor(mProgressColor);
		mPaint.setStyle(mStyle == STROKE ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
		if (mMax > 0) {
			// useCenter is true for the pie style, which joins the arc to the centre. Example:
			// progress 25 of 100 sweeps 90 degrees, from 12 to 3 o'clock.
			canvas.drawArc(mOval, -90, 360f * mProgress / mMax, mStyle != STROKE, mPaint);
		}
		if (mShowText) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(0);
			mPaint.setColor(mTextColor);
			mPaint.setTextSize(mTextSize);
			mPaint.setTextAlign(Paint.Align.CENTER);
			// ascent is negative, so subtracting half of descent plus ascent moves the baseline
			// down and centres the digits vertically on cy.
			canvas.drawText(String.valueOf(mProgress), cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}
}
