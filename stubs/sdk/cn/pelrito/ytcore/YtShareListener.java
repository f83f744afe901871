// A stand-in for the share and third-party sign-in SDK (cn.pelrito.ytcore): the outcome of a share.
package cn.pelrito.ytcore;

import cn.pelrito.ytcore.data.YtPlatform;

public interface YtShareListener {
	void onPreShare(YtPlatform platform);

	void onSuccess(YtPlatform platform, String result);

	void onError(YtPlatform platform, String error);

	void onCancel(YtPlatform platform);
}
