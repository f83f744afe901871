/*
 * Builds a confirm dialog with a title, a message and up to two buttons, using a fluent Builder.
 * create() inflates the dialog_normal_layout and fills the texts. Each button is hidden when it
 * has no text. A button with a listener passes the dialog and its BUTTON_POSITIVE or
 * BUTTON_NEGATIVE code to it and leaves closing to the listener. A button with text but no
 * listener simply dismisses.
 */
package com.teldatia.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teldatia.android.R;

/**
 * 确认框：标题、消息、确定/取消按钮。按钮的监听器收到对话框本身，由它决定是否关闭。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		// Always uses the dialog style, so callers cannot choose a theme.
		super(context, R.style.dialog);
	}

	/**
	 * Setters only store values. Nothing is inflated until create().
	 */
	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must come before setContentView, which is why it runs first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = View.inflate(context, R.layout.dialog_normal_layout, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Each call needs its own which code so one shared listener can tell the buttons
			// apart.
			bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text hides the button with GONE, so the layout closes the gap.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A supplied listener replaces the automatic dismiss, so it must close the
					// dialog itself if that is wanted.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
