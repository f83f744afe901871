/*
 * Binds news items to rows of the news layout: image, title, short description and time added.
 * Rows are recycled, and a static ViewHolder finds the four child views once per inflated row.
 * Images load through the shared Universal Image Loader with one display options object, so each
 * bind only sets text and starts an image load.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatia.android.R;
import com.teldatia.android.entity.News;
import com.teldatia.android.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 资讯列表：图片、标题、摘要、时间
 */
public class MyAdapter extends BaseAdapter {

	private List<News> mDataList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Shared loader instance. It must be initialised before getView runs, which
	 * BaseFragmentActivity.onCreate does.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Built once from the ic_default_loading drawable and reused for every row.
	 */
	private DisplayImageOptions mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);

	public MyAdapter(Context context, List<News> list) {
		mLayoutInflater = LayoutInflater.from(context);
		mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row pays for the four findViewById lookups. Recycled rows get them
		// from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.news, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News bean = mDataList.get(position);
		// Re-pointed on each bind so a recycled row does not keep an earlier item's image.
		mImageLoader.displayImage(bean.getTitleImageUrl(), holder.newsImage, mOptions);
		holder.newsTitle.setText(bean.getTitle());
		holder.newsContent.setText(bean.getShortDesc());
		// getAddTime's text is shown unchanged.
		holder.newsTime.setText(bean.getAddTime());
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView newsImage;
		TextView newsTitle, newsContent, newsTime;

		ViewHolder(View v) {
			newsImage = (ImageView) v.findViewById(R.id.newsImage);
			newsTitle = (TextView) v.findViewById(R.id.newsTitle);
			newsContent = (TextView) v.findViewById(R.id.newsContent);
			newsTime = (TextView) v.findViewById(R.id.newsTime);
		}
	}
}
