/*
 * Binds a list of SilkBag items to list rows that show a title image, title, digest and time.
 * getView inflates R.layout.item only when no recycled view is offered and keeps the child views
 * in a ViewHolder stored as the view's tag, so a recycled row skips the findViewById lookups.
 * Title images are loaded through the shared Universal Image Loader instance, with options built
 * around the default loading drawable, which is also the fallback when an item has no image URL.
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
import com.teldatia.android.entity.SilkBag;
import com.teldatia.android.util.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.List;

public class SilkBagAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, so getCount, getItem and getView always read the
	 * caller's current contents; a null list makes getCount throw.
	 */
	private List<SilkBag> mDataList = null;

	private LayoutInflater mLayoutInflater;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public SilkBagAdapter(Context context, List<SilkBag> list) {

		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance();
			mOptions = DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading);
		}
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

		// The row id is the position itself, so ids follow positions and do not stay with an item
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Passing parent with attachToRoot false keeps the layout params from the XML root
			// without adding the row to the parent, which the list does itself.
			convertView = mLayoutInflater.inflate(R.layout.item, parent, false);

			holder.newsImage = (ImageView) convertView.findViewById(R.id.newsImage);
			holder.newsIitle = (TextView) convertView.findViewById(R.id.newsTitle);
			holder.newsContent = (TextView) convertView.findViewById(R.id.newsContent);
			holder.newsTime = (TextView) convertView.findViewById(R.id.newsTime);

			// Later binds of this recycled view take the else branch and get the same holder back
			// from the tag.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SilkBag bean = mDataList.get(position);
		
		try {
        	// With a null URL no load is started; any pending load is cancelled and the default image is shown.
        	if(bean.getTitleImageUrl() != null) {
        		String urlPath = URLEncoder.encode(bean.getTitleImageUrl(), "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
        		mImageLoader.displayImage(urlPath, holder.newsImage, mOptions);
        	} else {
        		// The ImageView may be recycled from another row. Cancelling stops an earlier load
        		// from finishing later and replacing the default image with another item's
        		// picture.
        		mImageLoader.cancelDisplayTask(holder.newsImage);
        		holder.newsImage.setImageResource(R.drawable.ic_default_loading);
        	}
        } catch (Exception e) {
            // Catches UnsupportedEncodingException from encode, among others. The error is only
            // printed, and the text fields below are still set.
            e.printStackTrace();
        }

        holder.newsIitle.setText(bean.getTitle());
        holder.newsContent.setText(bean.getDigest());
        holder.newsTime.setText(bean.getAddTime());

		return convertView;
	}

	/**
	 * 列表
	 */
	class ViewHolder {
		public ImageView newsImage;
		public TextView newsIitle;
		public TextView newsContent;
		public TextView newsTime;
	}
}
