/*
 * Shows an app-update prompt as a centred dialog of fixed size, filled from an
 * UpdateEntity.UpdateDataEntity. The constructor stores the context and listener, then calls init,
 * which inflates the layout, fills the version and content text, wires the update button and close
 * icon, and sizes the window. Both click handlers dismiss the dialog first and then pass the
 * clicked view's id to the listener, so one listener method can tell the two controls apart by id.
 */
package com.teldatia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatia.android.R;
import com.teldatia.android.entity.UpdateEntity;
import com.teldatia.android.util.ScreenUtil;

public class UpdateDialog extends Dialog {

	private Context mContext;
	private TextView tv_update_content;
	private TextView tv_update_version;
	private TextView tv_update;
	private ImageView iv_close;
	private IUpdateListener listener;

	public UpdateDialog(Context context, UpdateEntity.UpdateDataEntity updateVersionEntity,
			IUpdateListener listener, boolean canceledOnTouchOutSide) {
		super(context, R.style.ForumDialog);
		mContext = context;
		this.listener = listener;
		init(mContext, updateVersionEntity, canceledOnTouchOutSide);
	}

	private void init(Context context, UpdateEntity.UpdateDataEntity updateVersionEntity,
			boolean canceledOnTouchOutSide) {

		setCanceledOnTouchOutside(canceledOnTouchOutSide);
		// With cancelable set to false, the back key cannot dismiss the dialog.
		setCancelable(false);

		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, R.layout.update_dialog_layout, null);
		this.setContentView(view);

		tv_update_content = (TextView) view
				.findViewById(R.id.tv_update_content);
		// The scrolling movement method lets long update notes scroll inside the TextView instead
		// of stretching the dialog.
		tv_update_content.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		tv_update_content.setText(updateVersionEntity.getUpdateContent());

		tv_update_version = (TextView) view
				.findViewById(R.id.tv_update_version);
		// The fixed heading goes on the first line and the version string on the second.
		tv_update_version
				.setText("版本更新\n" + updateVersionEntity.getVersion());

		tv_update = (TextView) view.findViewById(R.id.tv_update);
		// When the listener is null the click still dismisses the dialog; it just reports nothing.
		tv_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (null != listener) {
					listener.updateClick(v.getId());
				}
			}
		});

		iv_close = (ImageView) view.findViewById(R.id.iv_close);
		// a mandatory update cannot be closed
		if(updateVersionEntity.getMustUpdate() == 1) {
			iv_close.setVisibility(View.GONE);
		} else {
			iv_close.setVisibility(View.VISIBLE);
		}
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (null != listener) {
					listener.updateClick(v.getId());
				}
			}
		});

		// Width is 300 dp converted to pixels, and height keeps a 768:996 ratio; for example, if
		// dip2px returns 900, the height is 900*996/768 = 1167 after integer division. Multiplying
		// before dividing keeps that precision.
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.alpha = 1f;
		lp.width = ScreenUtil.dip2px(context, 300);
		lp.height = lp.width * 996 / 768;
		dialogWindow.setAttributes(lp);
	}
}
