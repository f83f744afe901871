/*
 * Fans each loading-layout setting out to every layout it was built with, in array order.
 */
package com.teldatia.android.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Passes each {@link ILoadingLayout} setting on to the start and/or end loading layout of a
 * {@link PullToRefreshBase}.
 */
class LoadingLayoutProxy implements ILoadingLayout {
	/**
	 * This is the varargs array as passed; when it is empty, every setter does nothing.
	 */
	private final LoadingLayout[] mLayouts;

	/**
	 * PullToRefreshBase builds one with both strips, one strip or none, depending on which sides
	 * are asked for.
	 */
	LoadingLayoutProxy(LoadingLayout... layouts) {
		mLayouts = layouts;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout l : mLayouts) {
			l.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout l : mLayouts) {
			l.setLoadingDrawable(drawable);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout l : mLayouts) {
			l.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout l : mLayouts) {
			l.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout l : mLayouts) {
			l.setReleaseLabel(releaseLabel);
		}
	}

	@Override
	public void setTextTypeface(Typeface font) {
		for (LoadingLayout l : mLayouts) {
			l.setTextTypeface(font);
		}
	}
}
