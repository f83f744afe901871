/*
 * Wraps a ListView from the inflated layout, backed by an anonymous AbstractSpinerAdapter of
 * strings. Callers fill the list with refreshData and set a listener. Each click then dismisses
 * the window, marks the clicked row in the adapter, and calls the listener if one is set.
 */
package com.teldatia.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.teldatia.android.R;

import java.util.List;

/**
 * A drop-down list of choices (layout spiner_window_layout) shown under a row with
 * showAsDropDown. A tap picks the item, closes the list and reports the position to the
 * {@link AbstractSpinerAdapter.IOnItemSelectListener}.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private final AbstractSpinerAdapter<String> mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background drawable set, lets a touch
		// outside the window or the back key close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		// The empty braces make an anonymous subclass that overrides nothing.
		mAdapter = new AbstractSpinerAdapter<String>(context) {
		};
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		mAdapter.refreshData(list, selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The window is dismissed before the listener runs, so a listener that shows it again is
		// not undone by this call.
		dismiss();
		mAdapter.setSelectItem(pos);
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
