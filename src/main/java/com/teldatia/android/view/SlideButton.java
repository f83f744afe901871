/*
 * The checked state comes from CompoundButton; this class only measures, draws and reads touches.
 * A touch that moves farther than the system touch slop becomes a drag that moves the knob, and on
 * release the state is set from the knob's side. A shorter touch goes through performClick, which
 * toggles the state. During a drag the parent is told not to intercept, so a scrolling container
 * cannot take the gesture.
 */
package com.teldatia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.teldatia.android.R;

/**
 * An on/off switch: a rounded track (green when on) with a round knob. A tap toggles it; dragging
 * the knob past the middle and letting go sets the side it was left on. Size from the SwitchButton
 * attributes bmWidth and bmHeight.
 */
public class SlideButton extends CompoundButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();
	/**
	 * The preferred track size in pixels, 50 by 28 dp by default; onMeasure adds the padding to
	 * it.
	 */
	private final int mWidth, mHeight, mTouchSlop;
	private float mDownX, mThumbX;
	private boolean mDragging;

	public SlideButton(Context context, AttributeSet attrs) {
		// A defStyleAttr of 0 means no default button style from the theme is applied.
		super(context, attrs, 0);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		mWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_bmWidth, (int) (50 * density));
		mHeight = a.getDimensionPixelSize(R.styleable.SwitchButton_bmHeight, (int) (28 * density));
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps an exact size from the parent and caps the preferred size by an
		// at-most size; otherwise the preferred size plus padding is used.
		setMeasuredDimension(resolveSize(mWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(mHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		float r = mTrack.height() / 2;
		float min = mTrack.left + r, max = mTrack.right - r;
		// The knob centre stays between the track's rounded ends. When not dragging, it sits at
		// the right end if checked and at the left end if not.
		float x = mDragging ? Math.max(min, Math.min(max, mThumbX)) : (isChecked() ? max : min);
		mPaint.setColor(isChecked() ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(mTrack, r, r, mPaint);
		mPaint.setColor(isEnabled() ? 0xFFFFFFFF : 0xFFEEEEEE);
		// The knob radius is 85 percent of the track's half height, leaving a rim of track colour
		// around it.
		canvas.drawCircle(x, mTrack.centerY(), r * 0.85f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: with a touch slop of 16 px, a 10 px move still counts as a tap and toggles
			// the state on release.
			if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				mThumbX = event.getX();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				// The side is decided by the raw finger x against the view's centre, not by the
				// clamped knob position.
				setChecked(mThumbX > getWidth() / 2f);
			} else {
				performClick();
			}
			break;
		// A cancelled drag leaves the state unchanged and snaps the knob back to its side.
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			invalidate();
			break;
		}
		// Returns true for every event while enabled, so the rest of the gesture keeps coming
		// here.
		return true;
	}
}
