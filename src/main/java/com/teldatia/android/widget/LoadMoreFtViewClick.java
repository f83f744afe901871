/*
 * Footer variant with fixed Chinese texts, where tapping requests more data in most states instead
 * of only after a failure.
 */
package com.teldatia.android.widget;

import android.content.Context;
import android.view.View;

public class LoadMoreFtViewClick extends LoadMoreFtView implements
		View.OnClickListener {
	private static final String TAG = LoadMoreFtViewClick.class
			.getSimpleName();

	private static String LOADING = "加载中...";
	private static String NORMAL = "点击加载更多";
	private static String FNI = "已全部加载完成";
	private static String BADNET = "网络错误,点击重新加载";
	private static String NULL = "";

	private Context mContext;

	public LoadMoreFtViewClick(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * 设置加载动画的状态
	 */
	@Override
	public void setStatus(int status) {
		// Unlike the parent, this keeps the current visibility. It also runs from the parent's
		// init during construction, which works because the texts are static and set before any
		// instance exists.
		mStatus = status;
		switch (status) {
		case LOAD:
			mTextView.setText(LOADING);
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		case NOR:
			mTextView.setText(NORMAL);
			mProgressBar.setVisibility(View.GONE);
			break;
		case FINISH:
			mProgressBar.setVisibility(View.GONE);
			mTextView.setText(FNI);
			break;
		case BAD:
			mProgressBar.setVisibility(View.GONE);
			mTextView.setText(BADNET);
			break;
		case NUL:
			mProgressBar.setVisibility(View.GONE);
			mTextView.setText(NULL);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// 不调用父类的onClick，避免加载失败时重复加载
		if (mStatus != FINISH && mStatus != LOAD && mLoadagain != null) {
			// Any state except FINISH or LOAD triggers loading, so NOR, BAD and NUL all respond to
			// a tap.
			mLoadagain.loadDataAgain();
		}
	}
}
