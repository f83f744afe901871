/*
 * Shows single-store ranking rows, each built from one SingleStoreDataEntity: rank, store code,
 * service manager name, store name and integral. Rows reuse recycled views through a ViewHolder
 * kept in the view's tag. getCount treats a null list as empty.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.SingleStoreDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单店排名
 */
public class SingleStoreRankAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The empty initial list is always replaced by the constructor argument, which may be null.
	 */
	private List<SingleStoreDataEntity> listStr = new ArrayList<>();

	public SingleStoreRankAdapter(Context mContext, List<SingleStoreDataEntity> listStr) {
		super();
		this.mContext = mContext;
		this.listStr = listStr;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so the list never asks getItem or getView for a
		// position.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final SingleStoreDataEntity hbean = listStr.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the XML root's layout params are not applied to
			// the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_single_store_item, null);
			holder.tv_singel_rank=(TextView) convertView.findViewById(R.id.tv_singel_rank);
			holder.tv_single_storecode=(TextView) convertView.findViewById(R.id.tv_single_storecode);
			holder.tv_single_userName=(TextView) convertView.findViewById(R.id.tv_single_userName);
			holder.tv_single_storeName=(TextView) convertView.findViewById(R.id.tv_single_storeName);
			holder.tv_single_integral=(TextView) convertView.findViewById(R.id.tv_single_integral);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" turns the value into a String, so it is shown as text. A null becomes
		// "null". If a raw int went to setText, it would be read as a string resource id instead.
		holder.tv_singel_rank.setText(hbean.getRank()+"");
		holder.tv_single_storecode.setText(hbean.getStoreCode() + "");
		// The label with a full-width colon goes before the name. A null user name shows as "null"
		// after it.
		holder.tv_single_userName.setText("服务经理： "+hbean.getUserName());
		holder.tv_single_storeName.setText(hbean.getStoreName() + "");
		holder.tv_single_integral.setText(hbean.getIntegral() + "");
		return convertView;
	}

	class ViewHolder {
		public TextView tv_singel_rank;
		public TextView tv_single_storecode;
		public TextView tv_single_userName;
		public TextView tv_single_storeName;
		public TextView tv_single_integral;
	}
}
