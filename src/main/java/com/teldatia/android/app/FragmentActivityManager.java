/*
 * Keeps a process-wide stack of live Activities. BaseFragmentActivity pushes each instance in
 * onCreate and removes it in onDestroy. Both operations are synchronized on the single instance.
 */
package com.teldatia.android.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开界面的栈
 */
public class FragmentActivityManager {

	private static final FragmentActivityManager INSTANCE = new FragmentActivityManager();
	/**
	 * Holds strong references until popActivity runs.
	 */
	private final Stack<Activity> mActivities = new Stack<Activity>();

	public static FragmentActivityManager getActivityManager() {
		return INSTANCE;
	}

	public synchronized void pushActivity(Activity activity) {
		mActivities.add(activity);
	}

	public synchronized void popActivity(Activity activity) {
		// Removes the first entry equal to the activity. Nothing happens if it is absent.
		mActivities.remove(activity);
	}
}
