/*
 * Shows the ArticleFile list passed under "url" in a ViewPager. Each page is an ImageView that the
 * image loader fills from the entry's file path. The pager then opens at the entry whose path
 * equals the "path" extra, and a tap on any image finishes the activity.
 */
package com.teldatia.android.ui.forum;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatia.android.R;
import com.teldatia.android.app.BaseFragmentActivity;
import com.teldatia.android.entity.ArticleFile;

import java.util.List;

/**
 * 帖子图片浏览："url" 为帖子的全部图片，从 "path" 那张开始，左右滑动，点击关闭
 */
public class ImagePagerActivity extends BaseFragmentActivity implements View.OnClickListener {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_activity_image);
		final List<ArticleFile> files = (List<ArticleFile>) getIntent().getSerializableExtra("url");
		ViewPager pager = (ViewPager) findViewById(R.id.forum_vp_view);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return files.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView that instantiateItem added, so a plain
				// identity check matches the two.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImagePagerActivity.this);
				iv.setOnClickListener(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(files.get(position).getFilePath(), iv);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Each match calls setCurrentItem, so a later duplicate path wins. When nothing matches,
		// the pager stays on page 0.
		for (int i = 0; i < files.size(); i++)
			if (files.get(i).getFilePath().equals(getIntent().getStringExtra("path")))
				pager.setCurrentItem(i);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
