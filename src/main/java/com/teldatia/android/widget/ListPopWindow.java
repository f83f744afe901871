/*
 * Builds a bottom-screen popup from the list_popwindow layout and wires its three parts to the
 * caller's listeners: the title line, a ListView whose rows show each ValuePO's value name, and
 * the bottom text. The caller's list backs the adapter directly. Row taps and bottom-text taps are
 * forwarded as they come, without dismissing the popup. The window is full width, as tall as its
 * content, focusable, dismissed by outside touches, and animated with the platform's input-method
 * style.
 */
package com.teldatia.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.ValuePO;

import java.util.List;

/**
 * A full-width choice list for the bottom of the screen (layout list_popwindow): an optional title
 * line, one row per value name, and a bottom text such as "取消". A row tap reports its position in
 * the data list; the bottom text reports {@link OnBottomTextviewClickListener#onBottomClick()}.
 */
public class ListPopWindow extends PopupWindow {

	public interface OnPopItemClickListener {
		void onPopItemClick(View view, int position);
	}

	public interface OnBottomTextviewClickListener {
		void onBottomClick();
	}

	public ListPopWindow(final Context context, final OnPopItemClickListener itemListener,
			final OnBottomTextviewClickListener bottomListener, View parent, final List<ValuePO> data,
			String bottomText, String firstText) {
		super(context);
		View view = View.inflate(context, R.layout.list_popwindow, null);
		TextView first = (TextView) view.findViewById(R.id.tv_popwindow_first);
		first.setText(firstText);
		// A null or empty title is set to GONE, so it takes no space.
		first.setVisibility(TextUtils.isEmpty(firstText) ? View.GONE : View.VISIBLE);
		TextView bottom = (TextView) view.findViewById(R.id.tv_popwindow_bottom);
		bottom.setText(bottomText);
		bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is not dismissed here; the listener decides whether to close it.
				bottomListener.onBottomClick();
			}
		});
		ListView listView = (ListView) view.findViewById(R.id.lv_popwindow);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A row is inflated only when no recycled row is handed in; a recycled row
					// just gets new text.
					convertView = View.inflate(context, R.layout.listview_popwindow_item, null);
				}
				((TextView) convertView.findViewById(R.id.textView)).setText(data.get(position).getValueName());
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header rows are added to this list, so the position is also the index into
				// data.
				itemListener.onPopItemClick(view, position);
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// The background is fully transparent, so only the inflated layout's own background shows.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(android.R.style.Animation_InputMethod);
	}
}
