package com.solvezo.solvezo.managers;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the started activities in start order. Activities register in onStart and leave in onStop,
 * so the last one is the activity in the foreground.
 */
public class ActivityStackManager {

	private static class ActivityStackManagerHolder {
		public static final ActivityStackManager instance = new ActivityStackManager();
	}

	private final List<Activity> mStartedActivities = new ArrayList<Activity>();

	private ActivityStackManager() {}

	public static ActivityStackManager getInstance() {
		return ActivityStackManagerHolder.instance;
	}

	public synchronized void onStartActivity(Activity activity) {
		mStartedActivities.remove(activity);
		mStartedActivities.add(activity);
	}

	public synchronized void onStopActivity(Activity activity) {
		mStartedActivities.remove(activity);
	}

	/**
	 * @return The last started activity that is not stopped yet, or null if there is none.
	 */
	public synchronized Activity getForegroundActivity() {
		return mStartedActivities.isEmpty() ? null : mStartedActivities.get(mStartedActivities.size() - 1);
	}
}
