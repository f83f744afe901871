package com.teldatia.android.task;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的界面, 退出登录时一并关闭
 */
public class ActivityCollector {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) activity.finish();
		}
		activities.clear();
	}
}
