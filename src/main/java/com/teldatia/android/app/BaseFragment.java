/*
 * Base Fragment that routes messages to the main thread and shows toasts. sendUiMessage posts to a
 * main-looper Handler that calls handleUiMessage, which subclasses override. Pending messages are
 * dropped in onDestroy.
 */
package com.teldatia.android.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.teldatia.android.util.ToastBlack;

/**
 * Fragment 基类: 主线程消息(sendUiMessage → handleUiMessage) 与 Toast
 */
public class BaseFragment extends Fragment {

	/**
	 * Bound to the main looper, so handleUiMessage always runs on the UI thread, whatever thread
	 * sent the message.
	 */
	private final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleUiMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		// Clears every queued message and callback so none is delivered after the fragment is
		// destroyed.
		mUiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 在主线程处理 sendUiMessage 发出的消息 */
	protected void handleUiMessage(Message msg) {
	}

	public void sendUiMessage(Message msg) {
		mUiHandler.sendMessage(msg);
	}

	public void showToast(String text) {
		// Skipped when the fragment is not attached, because there is no Activity to show the
		// toast on.
		if (getActivity() != null) ToastBlack.showText(getActivity(), text, false);
	}
}
