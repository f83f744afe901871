// A stand-in for the share and third-party sign-in SDK (cn.pelrito.ytcore.login): no network and no
// platform apps, so every sign-in reports failure on the main looper.
package cn.pelrito.ytcore.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AuthLogin {
	public void qqAuth(Activity activity, AuthListener listener) {
		fail(listener);
	}

	public void wechatAuth(Activity activity, AuthListener listener) {
		fail(listener);
	}

	public void sinaAuth(Activity activity, AuthListener listener) {
		fail(listener);
	}

	private void fail(AuthListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onAuthFail);
	}
}
