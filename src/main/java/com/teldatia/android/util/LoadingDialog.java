/*
 * A styled, modal loading dialog with a settable message.
 */
package com.teldatia.android.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.teldatia.android.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	private final TextView mMessage;

	public LoadingDialog(Context context) {
		// Defaults to cancelable, so Back closes it.
		this(context, true);
	}

	/** @param cancelable 返回键能否关闭 */
	public LoadingDialog(Context context, boolean cancelable) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.widget_dialog_loading);
		mMessage = (TextView) findViewById(R.id.message);
		setCancelable(cancelable);
		// Taps outside never close it, whichever cancelable value was given.
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		// Writes to the message view found in the constructor.
		mMessage.setText(message);
	}
}
