/*
 * Bottom sheet with three options, answer, accept and cancel, built from forum_dialog_layout. Each
 * option dismisses the dialog first and then passes its own view id to IForumListener.forumClick.
 * The caller tells the options apart by comparing that id with R.id.tv_answer, R.id.tv_accept or
 * R.id.tv_cancel.
 */
package com.teldatia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.util.ScreenUtil;

public class ForumDialog extends Dialog {
	private Context mContext;
	private TextView tv_answer;
	private TextView tv_accept;
	private TextView tv_cancel;
	private IForumListener listener;

	public ForumDialog(Context context, IForumListener listener) {
		super(context, R.style.ForumDialog);
		mContext = context;
		this.listener = listener;
		init(mContext);
	}

	private void init(Context mContext) {
		setCanceledOnTouchOutside(true);
		// Requested before setContentView, as the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(mContext, R.layout.forum_dialog_layout, null);
		setContentView(view);

		tv_answer = (TextView) view.findViewById(R.id.tv_answer);
		tv_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
				if(listener != null){
					listener.forumClick(v.getId());
				}
			}
		});

		tv_accept = (TextView) view.findViewById(R.id.tv_accept);
		tv_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
				if(listener != null){
					listener.forumClick(v.getId());
				}
			}
		});

		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
				if(listener != null){
					// Cancel is reported as well, so the listener hears about every way of closing
					// except a touch outside the sheet or the back key.
					listener.forumClick(v.getId());
				}
			}
		});
		// Window attributes are applied after the content is set; the width comes from
		// ScreenUtil.getScreenWidth, and an alpha of 1.0 keeps the sheet fully opaque.
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.alpha = 1.0f;// 设置本身透明度
		params.width = ScreenUtil.getScreenWidth(mContext);
		window.setAttributes(params);
	}
}
