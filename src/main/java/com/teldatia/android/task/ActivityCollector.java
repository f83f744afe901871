/*
 * Keeps a static, synchronized list of weak references to open activities, so that finishAll can
 * close every one still alive. Weak references let destroyed activities be collected without
 * explicit removal, and addActivity also prunes entries that are cleared or finishing.
 */
package com.teldatia.android.task;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的界面, 退出登录时一并关闭
 */
public class ActivityCollector {

	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized void addActivity(Activity activity) {
		// Walks backwards, so removing by index does not skip the following element.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity old = activities.get(i).get();
			if (old == null || old.isFinishing()) activities.remove(i);
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	public static synchronized void removeActivity(Activity activity) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			// Removes every entry for this activity, in case it was added more than once.
			if (activities.get(i).get() == activity) activities.remove(i);
		}
	}

	public static synchronized void finishAll() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) activity.finish();
		}
		// Emptied afterwards, so a later finishAll does nothing until new activities are added.
		activities.clear();
	}
}
