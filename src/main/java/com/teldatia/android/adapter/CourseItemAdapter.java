/*
 * Fills rows of a course item list, each showing a name, a subtitle, and progress as used time
 * over required time, reusing inflated rows through ViewHolder.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.item;

import java.util.List;

public class CourseItemAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<item> mDataList;

	public CourseItemAdapter(Context context, List<item> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.bestmen_item, null);
			holder.Title = (TextView) convertView.findViewById(R.id.bestMenItemTitle);
			holder.SubTitle = (TextView) convertView.findViewById(R.id.bestMenItemSubTitle);
			holder.firstChapterJD = (TextView) convertView.findViewById(R.id.firstChapterJD);
			holder.firstChapterJD_pb_progressbar = (ProgressBar) convertView.findViewById(R.id.firstChapterJD_pb_progressbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item bean = mDataList.get(position);
		holder.Title.setText(bean.getItemName());
		holder.SubTitle.setText(bean.getItemTitle());
		// Shown as a plain fraction, so useTime 3 and timeCounts 10 gives "3/10". Concatenating
		// with a String keeps setText from taking its int resource-ID overload.
		holder.firstChapterJD.setText(bean.getUseTime()+"/"+bean.getTimeCounts());
		// Max is set before progress, so the new value is bounded by this row's count rather than
		// the previous row's; max 10 with progress 3 fills the bar 30%.
		holder.firstChapterJD_pb_progressbar.setMax(bean.getTimeCounts());
		holder.firstChapterJD_pb_progressbar.setProgress(bean.getUseTime());
		
		
		
		return convertView;
	}

	class ViewHolder {
		TextView Title,SubTitle,firstChapterJD;
		ProgressBar firstChapterJD_pb_progressbar;
	}
}
