package com.teldatia.android.ui.training.timedialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One column of a {@link TimePickerDialog}: numbers from min to max (optionally wrapping round)
 * with a unit, five rows high; the middle row, between two lines, is the chosen value. Dragging
 * turns the wheel; on release it settles on the nearest row and reports the value.
 */
public class WheelView extends View {
	private static final int ROWS = 5;

	interface OnValueChangeListener {
		void onValueChange(WheelView wheel, int value);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mMin, mMax, mValue, mDownValue, mDisplayOffset;
	private int mNormalColor = 0xFF999999, mSelectedColor = 0xFF404040, mLineColor = 0xFFCCCCCC;
	private boolean mCyclic;
	private String mUnit = "";
	private float mScroll, mLastY;
	private OnValueChangeListener mListener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	void setStyle(float textSizePx, int normalColor, int selectedColor, int lineColor) {
		mPaint.setTextSize(textSizePx);
		mNormalColor = normalColor;
		mSelectedColor = selectedColor;
		mLineColor = lineColor;
		requestLayout();
	}

	/** The unit drawn after each number; displayOffset is added to the value for display (months). */
	void setUnit(String unit, int displayOffset) {
		mUnit = unit == null ? "" : unit;
		mDisplayOffset = displayOffset;
	}

	void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	void setOnValueChangeListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	void setRange(int min, int max, int value) {
		mMin = min;
		mMax = max;
		mValue = Math.max(min, Math.min(max, value));
		invalidate();
	}

	int getValue() {
		return mValue;
	}

	private float rowHeight() {
		return mPaint.getTextSize() * 2.2f;
	}

	/** The value shown at value+offset rows, or null where a non-cyclic wheel has none. */
	private Integer valueAt(int v) {
		if (mCyclic) {
			int count = mMax - mMin + 1;
			return mMin + ((v - mMin) % count + count) % count;
		}
		return v < mMin || v > mMax ? null : v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) mPaint.measureText("0000" + mUnit) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (rowHeight() * ROWS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = rowHeight(), cy = getHeight() / 2f, cx = getWidth() / 2f;
		mPaint.setColor(mLineColor);
		canvas.drawLine(0, cy - row / 2, getWidth(), cy - row / 2, mPaint);
		canvas.drawLine(0, cy + row / 2, getWidth(), cy + row / 2, mPaint);
		for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
			Integer v = valueAt(mValue + i);
			if (v == null) {
				continue;
			}
			float y = cy + i * row + mScroll;
			mPaint.setColor(Math.abs(y - cy) < row / 2 ? mSelectedColor : mNormalColor);
			int shown = v + mDisplayOffset;
			canvas.drawText((shown < 10 ? "0" + shown : String.valueOf(shown)) + mUnit, cx, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	/** Moves one row up (+1) or down (-1); false at the end of a non-cyclic wheel. */
	private boolean step(int delta) {
		Integer v = valueAt(mValue + delta);
		if (v == null) {
			return false;
		}
		mValue = v;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float row = rowHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mDownValue = mValue;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mScroll += event.getY() - mLastY;
			mLastY = event.getY();
			while (mScroll >= row / 2 && step(-1)) {
				mScroll -= row;
			}
			while (mScroll <= -row / 2 && step(1)) {
				mScroll += row;
			}
			mScroll = Math.max(-row / 2, Math.min(row / 2, mScroll));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mScroll = 0;
			invalidate();
			if (mValue != mDownValue && mListener != null) {
				mListener.onValueChange(this, mValue);
			}
			break;
		}
		return true;
	}
}
