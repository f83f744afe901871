/*
 * A list footer that shows a small spinner beside a status text and switches between five states
 * through setStatus. The constructors build the inner horizontal row in init and start in NOR,
 * then callers drive setStatus as loading proceeds. A click on the footer calls the registered
 * LoadAgain callback only while the state is BAD, so tapping retries a failed load.
 */
package com.teldatia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.util.ScreenUtil;

public class LoadMoreFtView extends LinearLayout implements View.OnClickListener {
	/** 加载中 */
	public static final int LOAD = 1;
	/** 第一次加载的初始化 */
	public static final int NOR = 2;
	/** 加载完成 */
	public static final int FINISH = 3;
	/** 加载失败 */
	public static final int BAD = 4;

	/** 用来指示什么都不用显示了 */
	public static final int NUL = 5;

	protected ProgressBar mProgressBar;

	protected TextView mTextView;

	protected int mStatus;

	/**
	 * 加载更多的底部
	 */
	protected LinearLayout mLLContent;

	protected LoadAgain mLoadagain;
	/**
	 * Blank text used by the NUL state, which leaves the row empty.
	 */
	protected static String NULL = "";

	public static interface LoadAgain {
		/**
		 * 在点击再加载后再重新加载数据
		 */
		void loadDataAgain();
	}

	public void setmLoadagain(LoadAgain loadagain) {
		this.mLoadagain = loadagain;
	}

	public LoadMoreFtView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreFtView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Must run before any setStatus call, because setStatus writes to mTextView and mProgressBar.
	 */
	private void init(Context ctx) {
		setOrientation(LinearLayout.VERTICAL);
		mLLContent = new LinearLayout(getContext());
		mLLContent.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(mLLContent);

		mProgressBar = new ProgressBar(ctx);
		mProgressBar.setIndeterminateDrawable(ctx.getResources().getDrawable(
				R.drawable.bg_pull_refresh_loading));
		// The spinner is 18dp square converted to pixels, with a 10px right margin between it and
		// the text.
		LayoutParams lp = new LayoutParams(ScreenUtil.dip2px(ctx, 18f),
				ScreenUtil.dip2px(ctx, 18f));
		lp.setMargins(0, 0, 10, 0);
		mProgressBar.setLayoutParams(lp);

		// 在构造函数中完成对象的创建
		mTextView = new TextView(ctx);
		mTextView
				.setText(getResources().getString(R.string.common_loading_data));
		mTextView.setTextColor(getResources().getColor(R.color.light_black));
		mLLContent.setOrientation(LinearLayout.HORIZONTAL);
		mLLContent.setGravity(Gravity.CENTER);
		mLLContent.addView(mProgressBar);
		mLLContent.addView(mTextView);

		// The same dimension pads the row above and below, so the row is the taller child plus
		// twice this value.
		int m = getResources().getDimensionPixelSize(R.dimen.common_little);
		mLLContent.setPadding(0, m, 0, m);
		// Because this is called from init, a subclass override of setStatus already runs here
		// during construction.
		setStatus(NOR);
		setOnClickListener(this);
	}

	/**
	 * 设置下默认背景颜色
	 */
	public void setDefBackgroundColor() {
		mLLContent.setBackgroundColor(getResources().getColor(
				R.color.common_background));
		this.setBackgroundColor(getResources().getColor(
				R.color.common_background));
	}

	/**
	 * 默认是2,加载更多
	 */
	public int getStatus() {
		return mStatus;
	}

	/**
	 * 设置加载动画的状态
	 */
	public void setStatus(int status) {
		// Each call makes the footer visible again, so a footer the caller hid reappears on the
		// next state change; an unknown status is stored but changes neither text nor spinner.
		setVisibility(VISIBLE);
		mStatus = status;
		switch (status) {
		case LOAD:
			mTextView.setText(getResources().getString(
					R.string.common_loading_data));
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		case NOR:
			mTextView.setText(getResources().getString(
					R.string.pull_to_refresh_from_bottom_pull_label));
			mProgressBar.setVisibility(View.GONE);
			break;
		case FINISH:
			mProgressBar.setVisibility(View.GONE);
			mTextView.setText(getResources().getString(
					R.string.common_loading_finish));
			break;
		case BAD:
			mProgressBar.setVisibility(View.GONE);
			mTextView.setText(getResources().getString(
					R.string.common_loading_error));
			break;
		case NUL:
			mProgressBar.setVisibility(View.GONE);
			mTextView.setText(NULL);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks in any state other than BAD, or with no listener set, do nothing.
		if (mStatus == BAD && mLoadagain != null) {
			mLoadagain.loadDataAgain();
		}
	}

	/**
	 * 设置显示的文本
	 */
	public void setText(String msg) {
		mTextView.setText(msg);
	}

}
