/*
 * Serves a replaceable list of fragments to a ViewPager. Page titles depend on fragment type: the
 * three forum fragments get fixed tab titles, and any other fragment gets an empty title.
 */
package com.teldatia.android.ui.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldatia.android.ui.forum.EssenceFragment;
import com.teldatia.android.ui.forum.NewestFragment;
import com.teldatia.android.ui.forum.RewardFragment;

import java.util.ArrayList;

/**
 * 分页适配器：论坛、资讯、课程中心共用；标题供论坛的标签栏显示
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		// Keeps the given list as its own, then tells the pager the content changed.
		mFragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Fragment f = mFragments.get(position);
		if (f instanceof NewestFragment) {
			return "最新讨论";
		} else if (f instanceof EssenceFragment) {
			return "精华集锦";
		} else if (f instanceof RewardFragment) {
			return "悬赏专区";
		}
		// Pages that are not forum fragments get an empty title.
		return "";
	}
}
