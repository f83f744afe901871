/*
 * Shows a bottom-anchored, full-width dialog with two tappable items, tv_photo and tv_camera. The
 * dialog itself is their click handler, and a tap dismisses it before passing the tapped view to
 * the caller's listener, which tells the items apart by id. The protected constructor lets a
 * subclass supply another layout with the same two ids.
 */
package com.teldatia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teldatia.android.R;
import com.teldatia.android.util.ScreenUtil;

/**
 * 底部选择框：相册（R.id.tv_photo）或拍照（R.id.tv_camera）。点击先关闭，再把被点的视图交给监听器。
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener listener;
	/**
	 * Protected so subclasses can reach views in the inflated layout.
	 */
	protected View view;

	public SelectPhotoDialog(Context context, View.OnClickListener listener) {
		this(context, listener, R.layout.widget_dialog_select_photo);
	}

	/**
	 * layoutId must contain both tv_photo and tv_camera, or setOnClickListener below fails on a
	 * missing view.
	 */
	protected SelectPhotoDialog(Context context, View.OnClickListener listener, int layoutId) {
		super(context, R.style.ForumDialog);
		this.listener = listener;
		setCanceledOnTouchOutside(true);
		// Must run before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = View.inflate(context, layoutId, null);
		setContentView(view);
		view.findViewById(R.id.tv_photo).setOnClickListener(this);
		view.findViewById(R.id.tv_camera).setOnClickListener(this);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		// Width is set to the full screen width, with the dialog pinned to the bottom.
		params.width = ScreenUtil.getScreenWidth(context);
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the listener can open something else without this dialog still
		// showing.
		dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
