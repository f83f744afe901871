/*
 * Pages a fixed list of prepared views in order. Each page is the list's own View object, added to
 * the pager on instantiate and removed on destroy.
 */
package com.teldatia.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播页适配器：按顺序展示给定的视图
 */
public class WelcomePagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public WelcomePagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// Adds the stored view directly, so each view must not already have a parent when its page
		// is created.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
