/*
 * Lists integral entries from JifenSortEntity, one row each with a running number, the integral
 * type and the integral value. The number comes from the row position, not from any field of the
 * entity. Recycled views reuse their cached child views through a ViewHolder tag, and a null list
 * counts as empty.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.JifenSortEntity;

import java.util.ArrayList;
import java.util.List;

public class SortListAdapter extends BaseAdapter {
	private Context mContext;
	private List<JifenSortEntity> listStr = new ArrayList<JifenSortEntity>();

	public SortListAdapter(Context mContext,
			List<JifenSortEntity> listStr) {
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
		final JifenSortEntity hbean = listStr.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sortlist, null);
			// The click layout is cached in the holder, but no listener is attached to it in this
			// adapter.
			holder.click=(LinearLayout) convertView.findViewById(R.id.click);
			holder.num = (TextView) convertView.findViewById(R.id.item_tv_num);
			holder.name = (TextView) convertView.findViewById(R.id.item_tv_name);
			holder.jifen = (TextView) convertView.findViewById(R.id.item_tv_jifen);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row numbers start at 1, so position 0 shows "1" and position 9 shows "10".
		holder.num.setText((position+1)+"");
		holder.name.setText(hbean.getIntegralType());
		// Appending "" makes the integral a String; if it were a raw int, setText would take it as
		// a resource id.
		holder.jifen.setText(hbean.getIntegral()+"");
		return convertView;
	}

	class ViewHolder {

		public LinearLayout click;
		public TextView num;
		public TextView name;
		public TextView jifen;
	}

}
