/*
 * Lists downloaded courses by name only, one recycled row per Course in the given list.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.Course;

import java.util.List;

/**
 * 已下载课程列表：课程名称
 */
public class classCourseDownAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<Course> mDataList;

	public classCourseDownAdapter(Context context, List<Course> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the layout is reused. The name view is looked up again on every bind because no
		// holder is kept.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_course_down, parent, false);
		}
		((TextView) convertView.findViewById(R.id.course_tv_name)).setText(mDataList.get(position).getCourseName());
		return convertView;
	}
}
