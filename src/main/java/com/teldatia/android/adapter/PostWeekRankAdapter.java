/*
 * Shows weekly ranking rows of Smrank entries with rank, user name, store name and points, plus a
 * head image loaded through the shared ImageLoader. Rows are recycled through a ViewHolder kept in
 * the view tag. This class never configures the loader, so the singleton must already have a
 * configuration before the first getView call.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.Smrank;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PostWeekRankAdapter extends BaseAdapter {

	private Context mContext;
	private List<Smrank> listStr = new ArrayList<Smrank>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions; // 异步加载图片参数设置
	
	public PostWeekRankAdapter(Context mContext, List<Smrank> listStr) {

		this.mContext = mContext;
		this.listStr = listStr;
        // The field has no initializer, so it is always null here and this block runs on every
        // construction.
        if (mImageLoader == null) {
            mImageLoader = ImageLoader.getInstance();
            mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
        }
		
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so the list view does not call getItem or getView, which
		// index the list directly.
		return listStr != null ? listStr.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return listStr.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Smrank hbean = listStr.get(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_fragment_post_ing, null);
			holder.tv_post_rank = (TextView) convertView
					.findViewById(R.id.tv_post_rank);
			holder.tv_post_name = (TextView) convertView
					.findViewById(R.id.tv_post_name);
			holder.tv_post_store_name = (TextView) convertView
					.findViewById(R.id.tv_post_store_name);
			holder.tv_post_integral = (TextView) convertView
					.findViewById(R.id.tv_post_integral);
			holder.iv_post_head = (ImageView) convertView
					.findViewById(R.id.iv_post_head);
			convertView.setTag(holder);
		}
		// Adding "" hands setText a String whatever the getter's type, so a number is never read
		// as a resource id and a null value shows as the text "null".
		holder.tv_post_rank.setText(hbean.getRank() + "");
		holder.tv_post_name.setText(hbean.getUsername() + "");
		holder.tv_post_store_name.setText(hbean.getStorename() + "");
		holder.tv_post_integral.setText(hbean.getIntegral() + "");
		 // Loads asynchronously with the ic_default_loading placeholder in the options set up in
		 // the constructor.
		 mImageLoader.displayImage(hbean.getHeaderimage(), holder.iv_post_head, mOptions);
		
		return convertView;
	}

	class ViewHolder {

		public TextView tv_post_rank, tv_post_name, tv_post_store_name,
				tv_post_integral;
		public ImageView iv_post_head;
	}
}
