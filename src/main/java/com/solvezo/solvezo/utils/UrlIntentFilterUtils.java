/*
 * Routes deep-link intents to screens of the app when a session exists. checkIntent splits the URI
 * into its host, an integer id from the first path segment and an optional parameter from the
 * second, then hands them to the handler for that host. Handlers either start an activity through
 * launchIntent or, when the context is MainActivity, switch its main fragment; other contexts get
 * no fragment change.
 */
package com.solvezo.solvezo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solvezo.solvezo.activities.ActivityDetailActivity;
import com.solvezo.solvezo.activities.AlertsNotificationsActivity;
import com.solvezo.solvezo.activities.ConversationActivity;
import com.solvezo.solvezo.activities.InboxNotificationsActivity;
import com.solvezo.solvezo.activities.MainActivity;
import com.solvezo.solvezo.activities.ProfileActivity;
import com.solvezo.solvezo.managers.SessionManager;

import java.util.List;

public class UrlIntentFilterUtils {

	private static final String TAG = "UrlIntentFilterUtils";

	private static final String HOST_ACTIVITIES = "activities";
	private static final String HOST_PLAYERS = "players";
	private static final String HOST_GROUPS = "groups";
	private static final String HOST_CLUBS = "clubs";
	private static final String HOST_NOTIFICATIONS = "notifications";
	private static final String HOST_INBOX = "inbox";
	private static final String HOST_CHATS = "chats";

	private static final String PARAMETER_ACTIVITIES = "activities";
	private static final String PARAMETER_CHAT = "chat";

	/**
	 * Both entry points run the same check and differ only in the log line: one is for a fresh
	 * activity and one is for an intent delivered to a running one.
	 */
	public static void checkOnCreate(Context ctx, Intent intent) {
		Log.d(TAG, "checkOnCreate");
		checkIntent(ctx, intent);
	}

	public static void checkOnNewIntent(Context ctx, Intent intent) {
		Log.d(TAG, "checkOnNewIntent");
		checkIntent(ctx, intent);
	}

	private static void checkIntent(Context ctx, Intent intent) {
		// Without a session nothing is routed.
		if (SessionManager.checkSession(ctx)) {
			Uri data = intent.getData();
			if (data != null) {// Actividad llamada por una URL de Yes we Play
				String scheme = data.getScheme();
				String host = data.getHost();
				List<String> params = data.getPathSegments();

				Log.d(TAG, "Checkintent - Scheme: " + scheme + ", host: " + host + ", params: " + params.toString());

				// -1 marks a missing or non-numeric id, which fails the id > 0 checks below. For a
				// path /42/chat, id is 42 and parameter is "chat".
				int id = -1;
				String parameter = null;
				if (params.size() > 0) {
					id = StringUtils.convertToInt(params.get(0), -1);
				}
				if (params.size() > 1) {
					parameter = params.get(1);
				}

				if (host.equals(HOST_ACTIVITIES)) {
					processActivities(ctx, id, parameter);
				} else if (host.equals(HOST_PLAYERS)) {
					processPlayers(ctx, id, parameter);
				} else if (host.equals(HOST_GROUPS)) {
					processGroups(ctx, id, parameter);
				} else if (host.equals(HOST_CLUBS)) {
					processClubs(ctx, id, parameter);
				} else if (host.equals(HOST_NOTIFICATIONS)) {
					processNotifications(ctx, id, parameter);
				} else if (host.equals(HOST_INBOX)) {
					processInbox(ctx, id, parameter);
				} else if (host.equals(HOST_CHATS)) {
					processChats(ctx, id, parameter);
				}
			}
		}
	}

	private static void processActivities(Context ctx, int id, String parameter) {
		// An id opens the detail screen, and the chat parameter adds intentTo 1 to the extras.
		// With no id, only a MainActivity context changes, to the activities list.
		if (id > 0) {// Vemos el detalle de la actividad
			Intent intent = new Intent(ctx, ActivityDetailActivity.class);
			intent.putExtra("idActivity", id);
			if (parameter != null && parameter.equals(PARAMETER_CHAT)) {
				intent.putExtra("intentTo", 1);
			}
			launchIntent(ctx, intent);
		} else {// vemos el listado de actividades
			if (ctx instanceof MainActivity) {
				((MainActivity) ctx).loadMainFragment(MainActivity.MainFragment.Activities);
			}
		}
	}

	private static void processPlayers(Context ctx, int id, String parameter) {
		if (id > 0) {// Vemos el perfil de un jugador
			int myId = PreferenceUtils.getIdPlayer(ctx);
			// The signed-in player's own id stays in MainActivity, showing MyActivities for the
			// activities parameter and Profile otherwise; any other id opens ProfileActivity.
			if (id == myId) {// Vamos a nuestro propio perfil
				if (parameter != null && parameter.equals(PARAMETER_ACTIVITIES)) {
					if (ctx instanceof MainActivity) {
						((MainActivity) ctx).loadMainFragment(MainActivity.MainFragment.MyActivities);
					}
				} else {
					if (ctx instanceof MainActivity) {
						((MainActivity) ctx).loadMainFragment(MainActivity.MainFragment.Profile);
					}
				}
			} else {// Vamos al perfil de otro jugador
				Intent intent = new Intent(ctx, ProfileActivity.class);
				intent.putExtra("idPlayer", id);
				launchIntent(ctx, intent);
			}
		}
	}

	private static void processGroups(Context ctx, int id, String parameter) {
	}

	private static void processClubs(Context ctx, int id, String parameter) {
	}

	private static void processNotifications(Context ctx, int id, String parameter) {
		// Id and parameter are ignored here and in processInbox, so the host alone picks the
		// screen.
		Intent notifications = new Intent(ctx, AlertsNotificationsActivity.class);
		launchIntent(ctx, notifications);
	}

	private static void processInbox(Context ctx, int id, String parameter) {
		Intent notifications = new Intent(ctx, InboxNotificationsActivity.class);
		launchIntent(ctx, notifications);
	}

	private static void processChats(Context ctx, int id, String parameter) {
		int mySelf = PreferenceUtils.getIdPlayer(ctx);
		// No conversation is opened with the player's own id.
		if (id != mySelf) {
			Intent conversation = new Intent(ctx, ConversationActivity.class);
			conversation.putExtra("player_id", id);
			launchIntent(ctx, conversation);
		}
	}

	private static void launchIntent(Context ctx, Intent intent) {
		// NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP brings back an
		// existing instance of the target by finishing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
}
