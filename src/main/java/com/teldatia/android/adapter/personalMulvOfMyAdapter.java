/*
 * Lists Papers as exam rows with title, exam time and an action button. The button's text and
 * background color come from the paper's passed value. A tap opens PersonalPracActivity with the
 * paper ID, or shows a toast when the paper has no questions. Rows are reused through a ViewHolder
 * kept as the view's tag.
 */
package com.teldatia.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.Papers;
import com.teldatia.android.ui.pk.PersonalPracActivity;
import com.teldatia.android.util.ToastUtil;

import java.util.List;

public class personalMulvOfMyAdapter extends BaseAdapter {

	Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private LayoutInflater mLayoutInflater;

	private List<Papers> mDataList;
	
	
	/**
	 * The context is kept for colors, toasts and starting the activity, and the inflater is
	 * created from it once.
	 */
	public personalMulvOfMyAdapter(Context context, List<Papers> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with false applies the parent's layout params to the row root
			// without attaching it, which the adapter view does itself.
			convertView = mLayoutInflater.inflate(R.layout.personalpracmulvitem, parent, false);
			holder.tv_exam_title = (TextView) convertView.findViewById(R.id.tv_exam_title);
			holder.tv_exam_time = (TextView) convertView.findViewById(R.id.tv_exam_time);
			holder.tv_exam_btn = (TextView) convertView.findViewById(R.id.tv_exam_btn);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Papers bean = mDataList.get(position);

		holder.tv_exam_title.setText(bean.getPaperName());
		holder.tv_exam_time.setText(bean.getExamTime());

		// Values 0, 1 and 2 each choose a label and color. Any other value leaves the text and
		// color from the row's previous bind.
		if (bean.getPassed()==0) {
			holder.tv_exam_btn.setText("考试");
			holder.tv_exam_btn.setBackgroundColor(Color.parseColor("#63a8eb"));
		}else if (bean.getPassed()==1) {
			holder.tv_exam_btn.setText("重考");
			holder.tv_exam_btn.setBackgroundColor(context.getResources().getColor(R.color.pk_bg_qse));

		}else if (bean.getPassed()==2) {
			holder.tv_exam_btn.setText("已通过");
			holder.tv_exam_btn.setBackgroundColor(context.getResources().getColor(R.color.qianhuisi));

		}
		// Replaced on every bind, so the captured bean is always the one this row shows now.
		holder.tv_exam_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A paper with a question count of 0 only shows a toast and starts nothing.
				if(bean.getQuNum()==0){
					ToastUtil.showShortToast(context, "暂无题目");
				}else {
					Intent intent = new Intent();
					// The target activity receives the paper ID under the "paperid" key.
					intent.putExtra("paperid", bean.getPaperId());
					intent.setClass(context, PersonalPracActivity.class);
					context.startActivity(intent);
				}
			}
		});

		
		return convertView;
	}

	private class ViewHolder {

		private TextView tv_exam_title,tv_exam_time,tv_exam_btn;
		
	}

	

}
