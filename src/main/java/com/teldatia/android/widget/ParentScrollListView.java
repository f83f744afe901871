/*
 * ListView placed inside an ObservableScrollView that decides, on every touch event, whether the
 * parent may intercept. The parent is blocked once it has scrolled to its bottom, so the list
 * scrolls itself. It is released again when the list is at its top and the finger moves down. When
 * the finger moves up with both views at their ends, the DataModify callback is asked to load more
 * data.
 */
package com.teldatia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class ParentScrollListView extends ListView {
	private static final String TAG = ParentScrollListView.class
			.getSimpleName();
	private ObservableScrollView mParentScrollView;

	private float mLastMotionY;

	private float mStartMotionY = 0;
	private boolean mDragging = false;
	private int mTouchSlop;
	/** 是否禁止父scrollview拦截touch事件 */
	boolean mDisallow;
	private DataModify callback;

	public ParentScrollListView(Context context) {
		super(context);
		init(context);
	}

	public void setCallback(DataModify callback) {
		this.callback = callback;
	}

	public ParentScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ParentScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 设置父scrollview
	 */
	public void setParentScrollView(ViewGroup parentScrollView) {
		// The cast throws ClassCastException for any other ViewGroup.
		this.mParentScrollView = (ObservableScrollView) parentScrollView;

	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean result = false;
		if (null == mParentScrollView) {
			result = super.dispatchTouchEvent(ev);
		} else {
			// 判读scrll view 是否滑到底部了
			if ((mParentScrollView.getScrollY() + mParentScrollView
					.getHeight()) >= mParentScrollView
					.computeVerticalScrollRange()) {
				// The parent counts as at its bottom when scrollY plus its height reaches its
				// scroll range.
				mDisallow = true;
			} else {
				mDisallow = false;
			}

			if (mDragging) {
				// Uses Y values from earlier events, because this event's Y is recorded only after
				// the decision. With a start of 200 and a last of 150, diff is 50, which counts as
				// an upward swipe once it exceeds the slop.
				final float diff = mStartMotionY - mLastMotionY;// 判断移动方向
				if (Math.abs(diff) > mTouchSlop) {
					if (diff < 0f)// 向下滑动
					{
						if (getFirstVisiblePosition() == 0) {
							// 判断是否到达顶部
							View view = this.getChildAt(0);
							// 如果顶部距离刚好= 0，即顶部
							if (view != null && view.getTop() == 0) {
								// A first row flush with the top means the list cannot scroll
								// further up, so the parent takes the downward drag.
								mDisallow = false;
							}
						}
					} else if (diff > 0f) {
						// 父scrollview以滑动到底部，且listview可以滚动说明有更多数据,上滑
						if ((mParentScrollView.getScrollY() + mParentScrollView
								.getHeight()) >= mParentScrollView
								.computeVerticalScrollRange()) {
							// 当前view底部显示的view下标
							int postion = getLastVisiblePosition();
							// listview的数据总条数
							if (getAdapter() != null && getAdapter().getCount() > 0) {
								int counts = getAdapter().getCount();
								// 判断底部数是最后一项，说明需要执行加载更多
								if (postion == counts - 1) {
									View view = this.getChildAt(getChildCount() - 1);
									if (view != null) {
										// With the last item fully on screen, the callback can
										// fire on every move event of the drag, not once per
										// gesture.
										if (view.getBottom() <= getHeight()) {
											if (callback != null) {
												callback.loadMoreData();
											}
										}
									}
								}
							}

						} else {
							mDisallow = false;
						}
					}
				}
			}
			// Set before the list dispatches the event, so the parent already sees the new flag
			// for this same event.
			mParentScrollView.requestDisallowInterceptTouchEvent(mDisallow);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = ev.getY();
				mStartMotionY = ev.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				mLastMotionY = ev.getY();
				if (!mDragging) {
					mDragging = true;
				}
				break;
			}
			try {
				result = super.dispatchTouchEvent(ev);
			} catch (Exception e) {
				/* ignore it */
			}
		}
		return result;
	}

	public static interface DataModify {

		void loadMoreData();
	}

}
