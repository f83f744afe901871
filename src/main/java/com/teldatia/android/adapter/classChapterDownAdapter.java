/*
 * Binds each item's name and title into a chapter row, reusing inflated rows through a ViewHolder
 * kept as the view's tag.
 */
package com.teldatia.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.item;

import java.util.List;

public class classChapterDownAdapter extends BaseAdapter {

	Context context;

	/**
	 * The constructor sets the context through setContext. A later setContext call changes this
	 * field, but the inflater stays bound to the constructor's context.
	 */
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private LayoutInflater mLayoutInflater;

	private long mSumTime;
	/**
	 * Held by reference, so getCount follows the list's size at call time. Changing the list needs
	 * notifyDataSetChanged to reach the view.
	 */
	private List<item> mDataList;
	
	public classChapterDownAdapter(Context context, List<item> list) {
		setContext(context);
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
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long t = System.nanoTime();

		ViewHolder holder;
		// Rows are inflated with a null parent only when none is recycled. Later binds take the
		// cached views from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_chapter_down, null);
			holder.chaterName = (TextView) convertView.findViewById(R.id.chapter_tv_name);
			holder.chapterTitle = (TextView) convertView.findViewById(R.id.chapter_tv_title);
			holder.chapterdown = (TextView) convertView.findViewById(R.id.chapter_tv_down);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		item bean = mDataList.get(position);

		holder.chaterName.setText(bean.getItemName());
		holder.chapterTitle.setText(bean.getItemTitle());
		

		
		return convertView;
	}

	private class ViewHolder {

		private TextView chaterName,chapterTitle,chapterdown;
		
	}

	

}
