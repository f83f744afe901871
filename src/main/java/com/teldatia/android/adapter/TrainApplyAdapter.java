/*
 * Lists UserPO rows with user name, quarter name and reason text, and marks each row's choice box
 * by swapping its background drawable. The selection lives in a HashMap keyed by list position,
 * not by user. setItemisSelectedMap and removeSelected change that map and refresh the list.
 * setDate replaces the list but leaves the map, so selected positions stay selected for whatever
 * users the new list places there.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.UserPO;

import java.util.HashMap;
import java.util.List;

/**
 *培训申请专门adapter
 */
public class TrainApplyAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<UserPO> users;
	private HashMap<Integer, Boolean> isSelectedMap;
	private int checkedPos = -1;

    public void setCheckedAtPosition(int checkedPos) {
        this.checkedPos = checkedPos;
    }
	

	public TrainApplyAdapter(Context context, List<UserPO> data) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.users = data;
		isSelectedMap = new HashMap<Integer, Boolean>();

	}

	private class ViewHolder {
		CheckedTextView cbSelect;
		TextView tvUserName;
		TextView tvQuarterName;
		TextView tvLimitCause;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_train_apply, null);
			viewHolder.cbSelect = (CheckedTextView) convertView.findViewById(R.id.train_cb_multi);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.train_tv_username);
			viewHolder.tvQuarterName = (TextView) convertView
					.findViewById(R.id.train_tv_quarterName);
			viewHolder.tvLimitCause = (TextView) convertView
					.findViewById(R.id.train_tv_limitCause);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 获取当前位置的item内容
		String userName = users.get(position).getUserName();
		String quarterName = users.get(position).getQuarterName();
		String limitCause = users.get(position).getReason_str();

		viewHolder.tvUserName.setText(userName);// 用户名
		viewHolder.tvQuarterName.setText(quarterName);// 岗位名
		viewHolder.tvLimitCause.setText(limitCause);// 限制原因

		// 多选框
		if (getisSelectedAt(position)) {
			viewHolder.cbSelect.setBackgroundResource(R.drawable.ic_train_choices_rs);
		} else {
			viewHolder.cbSelect.setBackgroundResource(R.drawable.ic_train_choices);
		}

		return convertView;
	}

	public void setDate(List<UserPO> data) {
			this.users = data;
			notifyDataSetChanged();
	}
	

	// 判断当前position是否被选中
	public boolean getisSelectedAt(int position) {
		// A position with no entry and one stored as false both read as not selected.
		return isSelectedMap.get(position) != null ? isSelectedMap.get(position)
				: false;
	}

	// 添加选中状态
	public void setItemisSelectedMap(int position, boolean selected) {
		// Storing false keeps the key in the map, so getAllSelected can return entries whose value
		// is false.
		this.isSelectedMap.put(position, selected);
		notifyDataSetChanged();
	}

	// 获取所有选中的数据
	public HashMap<Integer, Boolean> getAllSelected() {
		// Returns the adapter's own map, so changes the caller makes show up on the next refresh.
		return isSelectedMap;
	}

	// 删除选中
	public void removeSelected(int position) {
		// Only an entry that is true is removed, so a false entry stays in the map. The list is
		// refreshed whether or not anything changed.
		if (getisSelectedAt(position)) {

			isSelectedMap.remove(position);
		}

		notifyDataSetChanged();
	}

}
