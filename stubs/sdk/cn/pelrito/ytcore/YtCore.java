// A stand-in for the share and third-party sign-in SDK (cn.pelrito.ytcore): no network and no
// platform apps, so every share reports on the main looper that the platform cannot be reached.
package cn.pelrito.ytcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;

public class YtCore {
	private static final YtCore INSTANCE = new YtCore();

	public static void init(Activity activity) {
	}

	public static YtCore getInstance() {
		return INSTANCE;
	}

	public void share(Activity activity, final YtPlatform platform, final YtShareListener listener, ShareData data) {
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.onPreShare(platform);
			listener.onError(platform, "无法连接" + platform.getName());
		});
	}
}
