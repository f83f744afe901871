/*
 * Shows how stores took part in a manufacturer QR-code scan award. Each row holds the store code,
 * the store name, a participant count with a "人" suffix and a join rate. Rows reuse recycled views
 * through a ViewHolder tag, and getCount returns 0 for a null list.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.StoreAllJoinAwardData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 厂商二维码扫码奖（店铺参与情况）
 * 
 *
 */
public class StoreJoinAwardAdapter extends BaseAdapter {

	private Context mContext;
	private List<StoreAllJoinAwardData> listStr = new ArrayList<StoreAllJoinAwardData>();

	public StoreJoinAwardAdapter(Context mContext, List<StoreAllJoinAwardData> listStr) {
		super();
		this.mContext = mContext;
		this.listStr = listStr;
	}

	@Override
	public int getCount() {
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
		// The item is read before the view is set up. Positions come only from the list's own
		// calls, so they stay within 0 to getCount() - 1.
		final StoreAllJoinAwardData hbean = listStr.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_activity_store_join_award, null);
			holder.tv_join_store_code = (TextView) convertView.findViewById(R.id.tv_join_store_code);
			holder.tv_join_store_name = (TextView) convertView.findViewById(R.id.tv_join_store_name);
			holder.tv_join_num = (TextView) convertView.findViewById(R.id.tv_join_num);
			holder.tv_join_rate = (TextView) convertView.findViewById(R.id.tv_join_rate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" turns a null code or name into the text "null" rather than an empty field.
		holder.tv_join_store_code.setText(hbean.getStoreCode() + "");
		holder.tv_join_store_name.setText(hbean.getStoreName() + "");
		// The count is joined to the suffix, so 12 shows as "12人".
		holder.tv_join_num.setText(hbean.getPeopleNum() + "人");
		// The rate goes to setText as returned, without the "" conversion used for the other
		// fields.
		holder.tv_join_rate.setText(hbean.getJoinRate());
		return convertView;

	}

	class ViewHolder {
		public TextView tv_join_store_code;
		public TextView tv_join_store_name;
		public TextView tv_join_num;
		public TextView tv_join_rate;

	}
}
