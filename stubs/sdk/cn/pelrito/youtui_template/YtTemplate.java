// A stand-in for the share and third-party sign-in SDK's share panel (cn.pelrito.youtui_template): a
// plain list of the platforms; a pick shares through YtCore, which reports to the listener.
package cn.pelrito.youtui_template;

import android.app.Activity;
import android.app.AlertDialog;

import cn.pelrito.ytcore.YtCore;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;

public class YtTemplate {
	private static AlertDialog shown;
	private static Activity shownBy;

	private final Activity activity;
	private ShareData shareData;
	private YtShareListener listener;
	private int templateType;
	private boolean hasAct;

	public static void init(Activity activity) {
	}

	public YtTemplate(Activity activity, int templateType, boolean hasAct) {
		this.activity = activity;
		this.templateType = templateType;
		this.hasAct = hasAct;
	}

	public void setShareData(ShareData shareData) {
		this.shareData = shareData;
	}

	public void addListeners(YtShareListener listener) {
		this.listener = listener;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public void setHasAct(boolean hasAct) {
		this.hasAct = hasAct;
	}

	public void show() {
		final YtPlatform[] platforms = YtPlatform.values();
		String[] names = new String[platforms.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms[i].getName();
		}
		dismiss();
		shownBy = activity;
		shown = new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, (dialog, which) -> {
			if (listener != null) {
				YtCore.getInstance().share(activity, platforms[which], listener, shareData);
			}
		}).show();
	}

	public static void dismiss() {
		if (shown != null) {
			shown.dismiss();
			shown = null;
			shownBy = null;
		}
	}

	public static void release(Activity activity) {
		if (shownBy == activity) {
			dismiss();
		}
	}
}
