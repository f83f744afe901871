/*
 * Keeps one Matrix as the image transform. fit sets a base scale that shows the whole image
 * centred. zoom changes the scale around a focal point, clamped between that base and MAX_ZOOM
 * times it. Scrolls translate the matrix. Each change is followed by keepInside and
 * setImageMatrix. Every touch event goes to the scale detector and then to the gesture detector,
 * and setDragging reports only changes of the drag state to the listener.
 */
package com.teldatia.android.ui.classcenter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed by pinching or double-tapping and panned while
 * zoomed. While a pan moves the image, the {@link OnMovingListener} (the pager) is told to leave
 * the touches to it; at the image's side edge, or when the finger lifts, the pager gets them back.
 * A single tap is a click.
 */
public class MatrixImageView extends ImageView {
	/**
	 * Relative to mBaseScale, so 4 allows four times the fitted size.
	 */
	private static final float MAX_ZOOM = 4f;

	public interface OnMovingListener {
		void startDrag();

		void stopDrag();
	}

	private final Matrix mMatrix = new Matrix();
	/**
	 * Scratch array that scale() reuses instead of allocating on every call.
	 */
	private final float[] mValues = new float[9];
	private final GestureDetector mGesture;
	private final ScaleGestureDetector mScaleGesture;
	private OnMovingListener mMovingListener;
	/**
	 * Fitted scale from the last successful fit; zoom never goes below it.
	 */
	private float mBaseScale = 1f;
	/**
	 * Last state reported to the listener, so startDrag and stopDrag calls alternate.
	 */
	private boolean mDragging;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A 1% tolerance absorbs float error, so a fitted image counts as unzoomed; a
				// double tap on a zoomed image restores the fit, otherwise it doubles the scale
				// around the tap, capped at MAX_ZOOM.
				if (scale() > mBaseScale * 1.01f) {
					fit();
				} else {
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// A fitted image does not pan, and returning false leaves the drag state
				// unchanged, so the pager keeps its swipe.
				if (scale() <= mBaseScale * 1.01f) {
					return false;
				}
				RectF before = bounds();
				mMatrix.postTranslate(-dx, -dy);
				keepInside();
				setImageMatrix(mMatrix);
				// Keeps the drag while clamping still lets the image move sideways by at least
				// half a pixel, or while the finger moves more vertically than horizontally; at
				// the right edge, a scroll with dx 20 and dy 2 moves left by 0, so stopDrag fires.
				setDragging(Math.abs(bounds().left - before.left) >= 0.5f || Math.abs(dx) < Math.abs(dy));
				return true;
			}
		});
		mScaleGesture = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				// A pinch always holds the touches.
				setDragging(true);
				return true;
			}
		});
	}

	public void setOnMovingListener(OnMovingListener listener) {
		mMovingListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Re-fits whenever the drawable changes, so a new image starts unzoomed.
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// fit returns early while the view has no size, so this supplies the first real fit after
		// layout.
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleGesture.onTouchEvent(event);
		mGesture.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setDragging(false);
		}
		// Always consumes the event so the rest of the gesture keeps coming to this view.
		return true;
	}

	private void setDragging(boolean dragging) {
		if (dragging != mDragging) {
			mDragging = dragging;
			if (mMovingListener != null) {
				if (dragging) {
					mMovingListener.startDrag();
				} else {
					mMovingListener.stopDrag();
				}
			}
		}
	}

	/** Scales the image to fit the view and centres it. */
	private void fit() {
		Drawable d = getDrawable();
		// Waits for a drawable with a positive intrinsic size and a laid-out view; colour
		// drawables report -1.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio makes the whole image fit: a 2000×1000 image in a 1000×1000 view gets
		// scale 0.5 and a 250 px vertical offset to centre it.
		mBaseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(mBaseScale, mBaseScale);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mBaseScale) / 2, (getHeight() - d.getIntrinsicHeight() * mBaseScale) / 2);
		setImageMatrix(mMatrix);
	}

	private void zoom(float factor, float x, float y) {
		if (getDrawable() == null) {
			return;
		}
		// Clamps the new scale to [base, base × MAX_ZOOM] and rescales factor to reach it exactly:
		// base 0.5, current 1.8 and factor 2 give target 2.0 and factor about 1.11.
		float target = Math.max(mBaseScale, Math.min(mBaseScale * MAX_ZOOM, scale() * factor));
		factor = target / scale();
		mMatrix.postScale(factor, factor, x, y);
		keepInside();
		setImageMatrix(mMatrix);
	}

	private float scale() {
		mMatrix.getValues(mValues);
		// The matrix only scales uniformly and translates, so the X scale stands for both axes.
		return mValues[Matrix.MSCALE_X];
	}

	/**
	 * Image rectangle in view coordinates under the current matrix; callers must ensure a drawable
	 * exists.
	 */
	private RectF bounds() {
		Drawable d = getDrawable();
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		return r;
	}

	/** Centres the image on an axis where it is smaller than the view, else keeps its edges outside the view. */
	private void keepInside() {
		RectF r = bounds();
		// In a view 1000 px wide, an image 800 wide at left 50 shifts 50 to centre; an image 1500
		// wide at left 100 shifts -100, and one ending at right 900 shifts 100, so no gap shows.
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: Math.max(Math.min(0, -r.left), getWidth() - r.right);
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: Math.max(Math.min(0, -r.top), getHeight() - r.bottom);
		mMatrix.postTranslate(dx, dy);
	}
}
