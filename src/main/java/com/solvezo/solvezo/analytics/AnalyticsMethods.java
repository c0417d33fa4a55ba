package com.solvezo.solvezo.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * A static facade over one shared tracker held in a lazily created singleton.
 */
public class AnalyticsMethods{


	private Tracker mTracker;
	private Context mTrackerCtx;

	//Returns the shared tracker, recreating it when the application context changes.
	private static Tracker getTracker(Context context){

		// The context check compares references. A new tracker is made on the first call and
		// whenever the application context object changes.
		if(AnalyticsMethodsHolder.instance.mTracker == null || AnalyticsMethodsHolder.instance.mTrackerCtx != context.getApplicationContext()){
			AnalyticsMethodsHolder.instance.mTracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(AnalyticsConstants.GA_TRACKING_ID);
			AnalyticsMethodsHolder.instance.mTrackerCtx = context.getApplicationContext();
		}

		return AnalyticsMethodsHolder.instance.mTracker;
	}

	//AnalyticsMethods Constructor.
	private AnalyticsMethods(){}

	//Tracks a screen.
	public static void trackScreen(Context context, String nameScreen){
		Tracker tracker = getTracker(context);
		tracker.setScreenName(nameScreen);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	//Tracks an event which not need has label nor value.
	public static void trackEvent(Context context,String nameScreen, String catetory, String action){
		trackEventAux(context, nameScreen, catetory, action, null, null);
	}

	//Tracks an event which need has label but not value.
	public static void trackEvent(Context context,String nameScreen, String category, String action, String label){
		trackEventAux(context, nameScreen, category, action, label, null);
	}

	//Tracks an event which need has label and value.
	public static void trackEventWithValue(Context context,String nameScreen, String category, String action, String label, Long value){
		trackEventAux(context, nameScreen, category, action, label, value);
	}

	//Event Tracker.
	private static void trackEventAux(Context context,String nameScreen, String category, String action, String label, Long value){

		Tracker tracker = getTracker(context);
		tracker.setScreenName(nameScreen);
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category, action);
		if(label != null){
			builder.setLabel(label);
		}
		if(value != null){
			builder.setValue(value);
		}
		tracker.send(builder.build());
		// The screen name is cleared so later hits on the shared tracker do not inherit it.
		// trackScreen leaves its own name set.
		tracker.setScreenName(null);
	}

	/**
	 * This holder is loaded, and the instance built, on first access. JVM class initialisation
	 * makes that happen exactly once.
	 */
	private static class AnalyticsMethodsHolder{ public static final AnalyticsMethods instance = new AnalyticsMethods(); }
}
