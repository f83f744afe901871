/*
 * Lists TrainClassPo entries with course name, person name and a "start to end" date range. Each
 * row also has a details link. The link shows only when the entry has a receipt ID, and a tap
 * opens ReceiptDetailsActivity with that ID as the "receiptId" extra. Rows are reused through a
 * ViewHolder kept as the view's tag.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.TrainClassPo;
import com.teldatia.android.ui.training.ReceiptDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class TrainMessageAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<TrainClassPo> listStr = new ArrayList<TrainClassPo>();

	 
	public TrainMessageAdapter(Context context, List<TrainClassPo> listStr) {
		super();
		this.mContext = context;
		this.listStr = listStr;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing in getCount.
		return (listStr != null) ? listStr.size() : 0;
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
		final	TrainClassPo bean = listStr.get(position);
				
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_training_message_item, null);
			holder.tv_courseName = (TextView) convertView.findViewById(R.id.tv_courseName);
			holder.tv_personName = (TextView) convertView.findViewById(R.id.tv_personName);
			holder.tv_beginDate = (TextView) convertView.findViewById(R.id.tv_beginDate);
			holder.train_tv_details = (TextView) convertView.findViewById(R.id.train_tv_details);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read once per bind and captured by the click listener, so each tap uses the receipt of
		// the entry bound last to this row.
		final String receiptId=bean.getRceiptId();
		if(TextUtils.isEmpty(receiptId)){
			// 4 is View.INVISIBLE. The link is hidden but keeps its space, so the row layout stays
			// the same with or without a receipt.
			holder.train_tv_details.setVisibility(4);
		}else{
			holder.train_tv_details.setVisibility(View.VISIBLE);
		}
		// A listener is set on every bind, and the empty check inside it means a tap on a row
		// without a receipt does nothing.
		holder.train_tv_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(!TextUtils.isEmpty(receiptId)){
					intent.putExtra("receiptId", receiptId);
					intent.setClass(mContext, ReceiptDetailsActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		holder.tv_courseName.setText(bean.getCourseName());//课程名称
		holder.tv_personName.setText(bean.getUserNmae());
		// Dates are joined by string concatenation, so a null date shows as the text "null".
		holder.tv_beginDate.setText(bean.getBeginDate()+"到"+bean.getEndDate());

		return convertView;
	}
	class ViewHolder {

		public TextView tv_courseName;
		public TextView tv_personName;
		public TextView tv_beginDate;
		public TextView train_tv_details;

	}
}
