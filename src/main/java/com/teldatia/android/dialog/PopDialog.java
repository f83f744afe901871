/*
 * Reuses SelectPhotoDialog with the pop_layout and the caller's two labels. Clicks still dismiss
 * the dialog and report the tv_photo or tv_camera view to the listener.
 */
package com.teldatia.android.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldatia.android.R;

/**
 * 两项选择框：文字由调用者给出，点击报告 R.id.tv_photo（第一项）或 R.id.tv_camera（第二项）。
 */
public class PopDialog extends SelectPhotoDialog {

	private String first, second;

	public PopDialog(Context context, View.OnClickListener listener, String first, String second) {
		// pop_layout must contain both tv_photo and tv_camera, because the superclass constructor
		// attaches click handlers to them.
		super(context, listener, R.layout.pop_layout);
		this.first = first;
		this.second = second;
	}

	/**
	 * The constructor does not call this, so the labels show the caller's texts only after setText
	 * runs.
	 */
	public void setText() {
		((TextView) view.findViewById(R.id.tv_photo)).setText(first);
		((TextView) view.findViewById(R.id.tv_camera)).setText(second);
	}
}
