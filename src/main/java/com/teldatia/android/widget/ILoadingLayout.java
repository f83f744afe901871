/*
 * Setter contract for a pull-to-refresh loading layout: the last-updated, pull, release and
 * refreshing labels, the loading drawable and the typeface used for the label text.
 */
package com.teldatia.android.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout
{
	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * @param font 下拉刷新显示用的字体样式
	 */
	public void setTextTypeface(Typeface font);
}
