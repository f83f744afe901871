/*
 * Adapter for a drop-down list. refreshData copies the items and the selected position, and
 * getView draws each item's String.valueOf text, marking the row at the selected position as
 * selected.
 */
package com.teldatia.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down choice list (layout spiner_item_layout): each item's text, the selected one
 * marked as selected.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private final Context mContext;
	/**
	 * A private copy: changes to the caller's list show only after the next refreshData.
	 */
	private final List<T> mObjects = new ArrayList<T>();
	private int mSelectItem;

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	public void refreshData(List<T> objects, int selIndex) {
		mObjects.clear();
		mObjects.addAll(objects);
		// Not range-checked; an index outside the list marks no row.
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	public void setSelectItem(int selIndex) {
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.spiner_item_layout, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textView);
		// A null item shows as "null".
		text.setText(String.valueOf(getItem(pos)));
		// Set on every bind because recycled rows keep the state of their last item.
		convertView.setSelected(pos == mSelectItem);
		return convertView;
	}
}
