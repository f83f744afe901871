package com.teldatia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.teldatia.android.R;

/**
 * Wraps a scrolling view T. Dragging down while T is at its start, or up while it is at its end,
 * pulls out a loading strip; letting go once the strip is fully out starts a refresh from that
 * side and calls {@link OnRefreshListener2#onPullDownToRefresh} or
 * {@link OnRefreshListener2#onPullUpToRefresh}. The strip stays until {@link #onRefreshComplete()}.
 * {@link Mode} says which sides may be pulled (XML attribute ptrMode).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final float FRICTION = 2f;

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}

		/** From the ptrMode flags: disabled=0, pullFromStart=1, pullFromEnd=2, both=3. */
		static Mode of(int flags) {
			return flags == 0 ? DISABLED : flags == 2 ? PULL_FROM_END : flags == 3 ? BOTH : PULL_FROM_START;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeader, mFooter;
	private final int mTouchSlop;
	private Mode mMode;
	private OnRefreshListener2<T> mOnRefreshListener;
	/** The side being pulled, or refreshing; null when neither. */
	private LoadingLayout mPulling, mRefreshing;
	private float mInitialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mMode = Mode.of(a.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
		mHeader = new LoadingLayout(context, true, a);
		mFooter = new LoadingLayout(context, false, a);
		mRefreshableView = createRefreshableView(context, attrs);
		Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
		if (background != null) {
			mRefreshableView.setBackgroundDrawable(background);
		}
		a.recycle();
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addStartLayout(mHeader);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether T shows its first content, so that a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether T shows its last content, so that a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/** Puts the start loading strip in place; by default above T. */
	protected void addStartLayout(View header) {
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing != null;
	}

	/** Starts a refresh as a full pull would: from the start if the mode allows it, else from the end. */
	public final void setRefreshing() {
		if (mRefreshing == null && mMode != Mode.DISABLED) {
			startRefresh(mMode.showStart() ? mHeader : mFooter);
		}
	}

	/** Ends the refresh of either side and hides its strip. */
	public final void onRefreshComplete() {
		if (mRefreshing != null) {
			mRefreshing.reset();
			mRefreshing = null;
		}
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return includeStart && includeEnd ? new LoadingLayoutProxy(mHeader, mFooter)
				: includeStart ? new LoadingLayoutProxy(mHeader) : includeEnd ? new LoadingLayoutProxy(mFooter) : new LoadingLayoutProxy();
	}

	/** Called by subclasses when the user has scrolled T to its end: loads more as a pull up would. */
	protected void onScrolledToEnd() {
		if (mRefreshing == null && mPulling == null && mMode.showEnd()) {
			startRefresh(mFooter);
		}
	}

	private void startRefresh(LoadingLayout side) {
		mRefreshing = side;
		side.setState(LoadingLayout.REFRESHING);
		side.setVisibleHeight(side.getContentHeight());
		if (mOnRefreshListener != null) {
			if (side == mHeader) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void startPull(float dy) {
		if (dy > mTouchSlop && mMode.showStart() && isReadyForPullStart()) {
			mPulling = mHeader;
			mInitialY += mTouchSlop;
		} else if (dy < -mTouchSlop && mMode.showEnd() && isReadyForPullEnd()) {
			mPulling = mFooter;
			mInitialY -= mTouchSlop;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing != null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialY = event.getY();
			mPulling = null;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && mPulling == null) {
			startPull(event.getY() - mInitialY);
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing != null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mPulling = null;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == null) {
				startPull(event.getY() - mInitialY);
			}
			if (mPulling != null) {
				float dy = event.getY() - mInitialY;
				int height = (int) (Math.max(0, mPulling == mHeader ? dy : -dy) / FRICTION);
				mPulling.setVisibleHeight(height);
				mPulling.setState(height >= mPulling.getContentHeight() ? LoadingLayout.RELEASE : LoadingLayout.PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoadingLayout side = mPulling;
			mPulling = null;
			if (side != null) {
				if (event.getAction() == MotionEvent.ACTION_UP && side.getState() == LoadingLayout.RELEASE) {
					startRefresh(side);
				} else {
					side.reset();
				}
			}
			return true;
		}
		return false;
	}
}
