/*
 * Binds a list of ApplyUserPO applicants into rows of the item_train_apply layout, reusing row
 * views through a ViewHolder stored as each view's tag. Single-choice highlighting comes from
 * checkedPos. setCheckedAtPosition stores a position, and getView draws the selected radio
 * background only on that row. A separate position-to-boolean map records selection for callers
 * through getisSelectedAt, setItemisSelectedMap and removeSelected, but getView never reads it.
 * Because that map is keyed by position, replacing the list with setDate keeps any entries tied to
 * the old positions.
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
import com.teldatia.android.changedHeadImage.utils.StringUtils;
import com.teldatia.android.entity.ApplyUserPO;

import java.util.HashMap;
import java.util.List;

public class ClassApplyAdapter extends BaseAdapter {
	private List<ApplyUserPO> users;
	private HashMap<Integer, Boolean> isSelectedMap;
	private LayoutInflater inflater;
	private Context context;

	public ClassApplyAdapter(Context context,List<ApplyUserPO> users) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.users=users;
		isSelectedMap = new HashMap<Integer, Boolean>();
	}
   
	/**
	 * -1 means no row is checked, since no adapter position is negative. setCheckedAtPosition does
	 * not call notifyDataSetChanged, so the highlight only moves on the next redraw.
	 */
	private int  checkedPos=-1;
		
		public void setCheckedAtPosition(int pos){
			checkedPos=pos;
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
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		
		// Views are inflated and looked up only for a fresh row; recycled rows take their holder
		// from the tag, so findViewById is not repeated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_train_apply, null);
			holder.cbSelect=(CheckedTextView)convertView.findViewById(R.id.train_cb_multi);
			holder.tvUserName=(TextView)convertView.findViewById(R.id.train_tv_username);
			holder.tvQuarterName=(TextView)convertView.findViewById(R.id.train_tv_quarterName);
			holder.tvLimitCause=(TextView)convertView.findViewById(R.id.train_tv_limitCause);
			convertView.setTag(holder);
		} else {			
			holder = (ViewHolder) convertView.getTag();
		}
		String userName = users.get(position).getUserNmae();
		String quarterName = users.get(position).getQuarterName();
		// The limit-cause column is derived from getRceiptId: a value that StringUtils.isEmpty
		// rejects shows "否", any other value shows "是".
		String limitCause = users.get(position).getRceiptId();
		holder.tvUserName.setText(userName);
		holder.tvQuarterName.setText(quarterName);
	

		// Both branches set a background, so a recycled view that was once the checked row does
		// not keep its highlight.
		if (checkedPos==position) {
			holder.cbSelect.setBackgroundResource(R.drawable.ic_train_radio_rs);
		}else {
			holder.cbSelect.setBackgroundResource(R.drawable.ic_train_radio);
		}

		if(!StringUtils.isEmpty(limitCause))
		{
			holder.tvLimitCause.setText("是");
		}else{
			holder.tvLimitCause.setText("否");
		}
	
		return convertView;
	}

	private class ViewHolder {
		CheckedTextView cbSelect;
		TextView tvUserName;
		TextView tvQuarterName;
		TextView tvLimitCause;
	}

	public void setDate(List<ApplyUserPO> users) {
		this.users = users;
		notifyDataSetChanged();
	}
	public boolean getisSelectedAt(int position) {
		// A missing key yields false instead of unboxing a null Boolean, which would throw a
		// NullPointerException.
		return isSelectedMap.get(position)!=null?isSelectedMap.get(position):false;
	}
	public void setItemisSelectedMap(int position,boolean selected) {
		this.isSelectedMap.put(position,selected);
		notifyDataSetChanged();
	}
	public HashMap<Integer, Boolean> getAllSelected(){
		// Returns the live map rather than a copy, so callers' changes alter the adapter's state
		// directly.
		return isSelectedMap;
		
	}
	
	public void removeSelected(int position) {
		// An entry is removed only when it is stored as true; a false entry stays in the map. The
		// redraw happens either way.
		if (getisSelectedAt(position)) {
			isSelectedMap.remove(position);
		}
		notifyDataSetChanged();
	}
}
