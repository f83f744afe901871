/*
 * ScrollView that passes horizontal drags, and downward pulls while at its top, to its children
 * instead of intercepting them, and exposes its vertical scroll range publicly for
 * ParentScrollListView.
 */
package com.teldatia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;
	private int mTouchSlop;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Overridden only to widen access from protected to public.
	 */
	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			// Distances add up over the whole gesture: down at y=100, then a move to y=130 at
			// scrollY 0 with a slop of 8, gives yDistance 30 and dy 30, so nothing is intercepted.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			float dy = curY - yLast;
			xLast = curX;
			yLast = curY;

			// 横向滑动，或在顶部向下拉时不拦截
			if (xDistance > yDistance || (yDistance > mTouchSlop && dy > 0 && getScrollY() == 0)) {
				return intercepted;
			}
		}

		intercepted = super.onInterceptTouchEvent(ev);
		return intercepted;
	}

}
