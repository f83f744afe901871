// A stand-in for the share and third-party sign-in SDK (cn.pelrito.ytcore): the share targets.
package cn.pelrito.ytcore.data;

public enum YtPlatform {
	PLATFORM_QQ("QQ"), PLATFORM_QZONE("QQ空间"), PLATFORM_WECHAT("微信"), PLATFORM_WECHATMOMENTS("微信朋友圈"), PLATFORM_SINAWEIBO("新浪微博");

	private final String name;

	YtPlatform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
