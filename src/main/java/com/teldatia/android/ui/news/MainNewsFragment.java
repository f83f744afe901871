/*
 * Hosts a two-page ViewPager of fragments under the title 资讯动态 and opens on the page given by the
 * launching intent. The fragment list is built once in initView and handed to the pager adapter
 * before the starting page is selected.
 */
package com.teldatia.android.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.ui.home.ChangeMainActivity;

import java.util.ArrayList;

/**
 * Despite its name this is an activity. Its ViewPager holds the news list (page 0) and the SilkBag
 * list, NoticeFragment (page 1).
 */
public class MainNewsFragment extends FragmentActivity implements
		View.OnClickListener {
	
	private NoticeFragment mNoticeFragment; 
	private ArrayList<Fragment> fragments = null;
	private ViewPager mViewPager;
	private TextView iv_back, tv_title;
	private ViewPagerAdapter mPagerAdapter;
	private int page;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_news);
        mContext = this;
		// The "page" extra selects the starting tab and defaults to 0.
		page = this.getIntent().getIntExtra("page", 0);
		initView();
		initData();
		registerBroadcast();
	}

	private void registerBroadcast() {
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_fashion);
		iv_back = (TextView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		fragments = new ArrayList<Fragment>();
		mNoticeFragment = new NoticeFragment();
		
		fragments.add(new MoreNewsFragment());
		fragments.add(mNoticeFragment);
		// A limit of 2, the page count, keeps both fragments alive while the user swipes between
		// them.
		mViewPager.setOffscreenPageLimit(fragments.size());

		mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mPagerAdapter.setFragments(fragments);
		mViewPager.setAdapter(mPagerAdapter);
		
		// This runs after the adapter is set, so both pages exist. ViewPager clamps an
		// out-of-range extra to the nearest valid page, so a value of 5 opens page 1.
		switchTab(page);
	}

	private void initData() {
		tv_title.setText("资讯动态");			
	}

	

	@Override
	public void onClick(View v) {
		// Unlike the detail screens, back here starts the main screen without calling finish, so
		// this activity stays underneath it.
		switch (v.getId()) {
		case R.id.iv_back:
			
			//点击后返回主界面
			startActivity(new Intent(this, ChangeMainActivity.class));

			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			startActivity(new Intent(this, ChangeMainActivity.class));
		

			// Returning true consumes the first back press, so the default back handling that
			// would close this activity never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
   
	private void switchTab(int tab) {
		// The true flag animates the scroll, even on first display.
		mViewPager.setCurrentItem(tab, true);
	}

}
