/*
 * Feeds a grid of study categories, each cell showing an image loaded by URL and the category
 * name. Cells are recycled through a ViewHolder stored in the view tag. Images go through the
 * shared Universal Image Loader instance with one set of display options for every cell.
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
import com.teldatia.android.entity.StudyType;
import com.teldatia.android.util.DisplayImageOptionsFactory;

import java.util.List;

/**
 * 学习实践分类宫格：图片加分类名称
 */
public class MainStudyPracticeAdapter extends BaseAdapter {

	private List<StudyType> mDataList;
	private LayoutInflater mLayoutInflater;
	/**
	 * The process-wide loader. It must already be initialised, which BaseFragmentActivity.onCreate
	 * does.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * One options object, built from the ic_default_loading drawable, is shared by every cell.
	 */
	private DisplayImageOptions mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);

	public MainStudyPracticeAdapter(Context context, List<StudyType> list) {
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
		// Ids are just positions, so they are not stable once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The views are looked up only when a cell is first inflated, then taken from the tag on
		// reuse.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.main_study_practice_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.main_iv_study);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudyType bean = mDataList.get(position);
		// displayImage is called on every bind, so a recycled ImageView is pointed at the new URL
		// instead of keeping the previous cell's image.
		mImageLoader.displayImage(bean.getImagePath(), holder.image, mOptions);
		holder.name.setText(bean.getTypeName());
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView name;
	}
}
