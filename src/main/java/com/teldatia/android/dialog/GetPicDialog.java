/*
 * Two-option bottom sheet, get picture and cancel, that uses ForumDialog's style and its
 * IForumListener callback. Each option dismisses the dialog and then reports its own view id
 * through forumClick.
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

public class GetPicDialog extends Dialog {
	private Context mContext;
	private TextView tv_getpic;
	private TextView tv_cancel;
	private IForumListener listener;

	public GetPicDialog(Context context, IForumListener listener) {
		super(context, R.style.ForumDialog);
		mContext = context;
		this.listener = listener;
		init(mContext);
	}

	private void init(Context mContext) {
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(mContext, R.layout.getpic_dialog_layout, null);
		setContentView(view);

		tv_getpic = (TextView) view.findViewById(R.id.tv_getpic);
		tv_getpic.setOnClickListener(new View.OnClickListener() {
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
				// Cancel is forwarded too, with R.id.tv_cancel, the same id that ForumDialog's
				// cancel reports.
				if(listener != null){
					listener.forumClick(v.getId());
				}
			}
		});
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.alpha = 1.0f;// 设置本身透明度
		// The width is taken from ScreenUtil.getScreenWidth and set after the content, so the
		// sheet spans the screen along the bottom.
		params.width = ScreenUtil.getScreenWidth(mContext);
		window.setAttributes(params);
	}
}
