/*
 * Focusable popup sized to the given width and height that shows the pic_pop_window layout and
 * lets callers reach its views by id.
 */
package com.teldatia.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.teldatia.android.R;

public class PicPopWindow extends PopupWindow {

	public static final int SHOWING_PIC = 0;
	public static final int DOWNLAOD_PIC = 1;

	private Context context;

	private View view;

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public PicPopWindow(Context context, int type, int screenWidth,
			int screenHeight) {
		super(context);
		this.context = context;
		this.setWidth(screenWidth);
		this.setHeight(screenHeight);
		this.view = LayoutInflater.from(this.context).inflate(
				R.layout.pic_pop_window, null);
		this.setContentView(view);
		this.setOutsideTouchable(true);
		this.setFocusable(true);

	}

	/**
	 * Looks the id up in the inflated content view and returns null when the layout has no such
	 * view.
	 */
	public View getView(int id) {
		return view.findViewById(id);
	}

}
