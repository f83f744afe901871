/*
 * Full-width input dialog pinned to the bottom of the screen that leaves the content behind it
 * undimmed; tapping send closes it and hands the send view's id and the trimmed text to the
 * ICommentListener.
 */
package com.teldatia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.task.ICommentListener;

public class CommentDialog extends Dialog {

	private EditText forum_et_content;
	private Context mContext;
	private TextView forum_tv_send;
	private ICommentListener listener;

	public CommentDialog(Context context, ICommentListener listener) {
		super(context, R.style.CommentDialog);
		mContext = context;
		this.listener = listener;
		init(mContext);
	}

	private void init(Context mContext) {
		setCanceledOnTouchOutside(true);
		// Must run before setContentView below, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wlp = window.getAttributes();
		// A dim amount of zero keeps the screen behind at full brightness.
		wlp.dimAmount = 0.f;
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		View view = View.inflate(mContext, R.layout.comment_dialog, null);
		setContentView(view);

		forum_et_content = (EditText) view.findViewById(R.id.forum_et_content);
		forum_tv_send = (TextView) view.findViewById(R.id.forum_tv_send);
		forum_tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
				if(listener != null){
					// The text is trimmed, so input made only of spaces arrives as an empty
					// string; with a null listener the tap only closes the dialog.
					listener.commentClick(v.getId(), forum_et_content.getText().toString().trim());
				}
			}
		});
	}
}
