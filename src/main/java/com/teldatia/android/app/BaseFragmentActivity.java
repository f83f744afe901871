/*
 * Base Activity with main-thread messaging, fade transitions and toasts. Its onCreate initialises
 * the shared Universal Image Loader the first time any subclass is created, and pushes the
 * Activity onto FragmentActivityManager's stack. onDestroy pops it again. Messages sent through
 * the sendUiMessage family go to a main-looper Handler and arrive in handleUiMessage. All pending
 * messages are removed on destroy, so none reaches a dead Activity.
 */
package com.teldatia.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldatia.android.util.LoadingDialog;
import com.teldatia.android.util.ToastBlack;

/**
 * 界面基类: 主线程消息(sendUiMessage → handleUiMessage)、加载框、Toast,
 * 并在首个界面创建时初始化图片加载器
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Not created here. Subclasses must assign it before use.
	 */
	protected LoadingDialog mLoadingDialog;

	/**
	 * The main looper makes every message land on the UI thread.
	 */
	private final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleUiMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The isInited check means only the first Activity initialises the loader. Adapters
		// calling ImageLoader.getInstance() rely on this having run.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// Must pair with popActivity in onDestroy, or the manager's stack keeps a destroyed
		// Activity.
		FragmentActivityManager.getActivityManager().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Clears delayed messages too, so a delayed send cannot fire after destroy.
		mUiHandler.removeCallbacksAndMessages(null);
		FragmentActivityManager.getActivityManager().popActivity(this);
		super.onDestroy();
	}

	/** 在主线程处理 sendUiMessage 发出的消息 */
	protected void handleUiMessage(Message msg) {
	}

	/** 任意线程可调用 */
	public void sendUiMessage(Message msg) {
		mUiHandler.sendMessage(msg);
	}

	public void sendEmptyUiMessage(int what) {
		mUiHandler.sendEmptyMessage(what);
	}

	public void sendUiMessageDelayed(Message msg, long delayMillis) {
		mUiHandler.sendMessageDelayed(msg, delayMillis);
	}

	public void sendEmptyUiMessageDelayed(int what, long delayMillis) {
		mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * Removes only queued messages with this what that have not yet been handled.
	 */
	public void removeUiMessage(int what) {
		mUiHandler.removeMessages(what);
	}

	public void showToast(String text) {
		ToastBlack.showText(this, text, false);
	}

	/**
	 * Empty by default. Subclasses that register this as a click listener override it.
	 */
	@Override
	public void onClick(View v) {
	}

	/** 淡入淡出的跳转 */
	public void startAnimationActivity(Intent intent) {
		startActivity(intent);
		// Must follow startActivity directly for the fade to apply to that transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void startAnimationActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		// Same fade as startAnimationActivity, applied right after the for-result start.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
