/*
 * Renders one pull-to-refresh strip whose look follows a three-value state: PULL and RELEASE show
 * the arrow with their label, and REFRESHING hides the arrow and shows the spinner. While a pull
 * goes on, the owner grows the strip with setVisibleHeight and compares that height with
 * getContentHeight to choose PULL or RELEASE. The owner calls reset to fold the strip away.
 * onMeasure lays the inner content out at its natural height but reports only the visible height.
 * Each label setter stores the new text and reapplies the current state, so a change to the
 * current state's label shows at once.
 */
package com.teldatia.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldatia.android.R;

/**
 * The strip a {@link PullToRefreshBase} shows at its start (pull down) or end (pull up): an arrow
 * and a label that follow the pull, a spinner while refreshing, and an optional "last updated"
 * line. Only {@link #setVisibleHeight(int)} pixels of it show; the rest is cut off.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {
	static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private final boolean mStart;
	private final View mInner;
	private final ImageView mImage;
	private final ProgressBar mProgress;
	private final TextView mText, mSubText;
	private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
	private int mState;
	private int mVisibleHeight;

	LoadingLayout(Context context, boolean start, TypedArray a) {
		super(context);
		mStart = start;
		inflate(context, R.layout.widget_pull_to_refresh_header_vertical, this);
		mInner = findViewById(R.id.fl_inner);
		((LayoutParams) mInner.getLayoutParams()).gravity = start ? Gravity.BOTTOM : Gravity.TOP;
		mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mPullLabel = start ? "下拉刷新" : "上拉加载更多";
		mReleaseLabel = start ? "松开刷新" : "松开加载更多";
		mRefreshingLabel = start ? "正在刷新..." : "正在加载...";
		Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
		if (background != null) {
			setBackgroundDrawable(background);
		}
		ColorStateList textColor = a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
		if (textColor != null) {
			mText.setTextColor(textColor);
		}
		ColorStateList subTextColor = a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
		if (subTextColor != null) {
			mSubText.setTextColor(subTextColor);
		}
		// The arrow is looked up in this order: the side's own drawable, then the shared one, then
		// the built-in down arrow.
		Drawable drawable = a.getDrawable(start ? R.styleable.PullToRefresh_ptrDrawableStart : R.styleable.PullToRefresh_ptrDrawableEnd);
		if (drawable == null) {
			drawable = a.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
		}
		mImage.setImageDrawable(drawable != null ? drawable : getResources().getDrawable(R.drawable.ic_pull_refresh_down));
		setState(PULL);
	}

	int getState() {
		return mState;
	}

	void setState(int state) {
		mState = state;
		mText.setText(state == PULL ? mPullLabel : state == RELEASE ? mReleaseLabel : mRefreshingLabel);
		mImage.setVisibility(state == REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		// Worked rotations: start PULL gives 0, start RELEASE 180, end PULL 180, and end RELEASE
		// 360, which looks the same as 0.
		mImage.setRotation((mStart ? 0 : 180) + (state == RELEASE ? 180 : 0));
	}

	/** Height at which a pull is far enough to refresh, and the height shown while refreshing. */
	int getContentHeight() {
		int h = mInner.getMeasuredHeight();
		// Before the first measure the inner height is 0, so 60 dp is used instead, e.g. 120 px at
		// density 2.
		return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
	}

	void setVisibleHeight(int height) {
		mVisibleHeight = Math.max(0, height);
		requestLayout();
	}

	void reset() {
		setState(PULL);
		setVisibleHeight(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is UNSPECIFIED so the children keep their natural height however little
		// is visible, and mInner's measured height stays usable for getContentHeight.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getMeasuredWidth(), mVisibleHeight);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubText.setText(label);
		mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// Reapplying the current state makes the new label show at once if this is the current
		// state.
		setState(mState);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		setState(mState);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		setState(mState);
	}

	@Override
	public void setTextTypeface(Typeface font) {
		mText.setTypeface(font);
	}
}
