/*
 * Reads the stored session token and handles leaving a session by clearing local data and opening
 * LandingActivity. A user counts as logged in only when a non-empty token is in preferences.
 * sessionExpired and logOut both clear data before launching the landing screen.
 * showSessionRequiredAlert opens the landing screen without clearing anything.
 */
package com.solvezo.solvezo.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.solvezo.solvezo.R;
import com.solvezo.solvezo.YWPApplication;
import com.solvezo.solvezo.activities.LandingActivity;
import com.solvezo.solvezo.utils.FacebookUtils;
import com.solvezo.solvezo.utils.PreferenceUtils;
import com.solvezo.solvezo.utils.StringUtils;

public class SessionManager {

	private static final String TAG = "SessionManager";

	private static final String SPORT_CITY_OPEN_SESSION = "00000000-0000-0000-0000-000000000000";

	/**
	 * Has the user at least one session tokenized?
	 * 
	 * @param ctx
	 * @return True if the user is (theoretically) logged in.
	 */
	public static boolean checkSession(Context ctx) {
		String session = PreferenceUtils.getSession(ctx);
		return !StringUtils.isNullOrEmpty(session);
	}

	public static boolean isOpenSession(Context ctx) {
		if(checkSession(ctx)){
		}
		return false;
	}

	/**
	 * Get session token stored
	 * @param ctx
	 * @return user session token (might be null)
	 */
	public static String getSession(Context ctx){
		return PreferenceUtils.getSession(ctx);
	}


	/**
	 * Accepting opens the landing screen without clearing the back stack, so the current screens
	 * stay beneath it and session data is kept.
	 */
	public static void showSessionRequiredAlert(final Context ctx) {

		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
		alert.setMessage(R.string.session_required_alert);

		alert.setPositiveButton(ctx.getString(R.string.session_required_alert_accept), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				launchLanding(ctx, false);
			}
		});

		alert.setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * The extra tells LandingActivity why it was opened. NEW_TASK is needed because ctx may not be
	 * an activity. CLEAR_TASK exists only from Honeycomb on, so older devices keep their back
	 * stack.
	 */
	public static void sessionExpired(Context ctx) {
		clearAllData(ctx);

		// Go to landing
		Intent i = new Intent(ctx, LandingActivity.class);

		i.putExtra("landing_status", LandingActivity.LANDING_STATUS_SESSION_EXPIRED);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		else {
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}	                 

		ctx.startActivity(i);
	}

	public static void logOut(Activity ctx) {

		clearAllData(ctx);

		// Go to landing
		launchLanding(ctx, true);
	}

	/**
	 * The lint warning for CLEAR_TASK is suppressed because the flag is only used behind the
	 * version check.
	 */
	@SuppressLint("InlinedApi")
	private static void launchLanding(Context ctx, boolean cleanBackStack) {
		Intent iLogout = new Intent(ctx, LandingActivity.class);

		if ((cleanBackStack) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
			iLogout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		else {
			iLogout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}	    
		ctx.startActivity(iLogout);
	}

	/**
	 * Preferences and the Facebook session are always cleared. The message and notification
	 * managers need an activity, taken from ctx or else the foreground one. If neither is
	 * available, their data stays and only an error is logged.
	 */
	private static void clearAllData(Context ctx) {
		PreferenceUtils.resetData(ctx);
		FacebookUtils.clearSessionAndToken();

		Activity activity = null;
		if (ctx instanceof Activity) {
			activity = (Activity) ctx;
		} else {
			activity = ActivityStackManager.getInstance().getForegroundActivity();
		}

		if (activity != null) {
			// Clean provisional messages
			YWPApplication.getMessagesManager(activity).clearData();

			// Clean provisional notifications
			YWPApplication.getNotificationsManager(activity).clearData();
		} else {
			Log.e(TAG, "Activity NULL when clearing data!");
		}
	}
}
