/*
 * String constants naming what the app reports to Google Analytics. GA_TRACKING_ID is read by
 * AnalyticsMethods.getTracker when it creates the shared tracker. The rest are plain strings that
 * callers pass as screen names to trackScreen, or as category, action or label to trackEvent and
 * trackEventWithValue. Nearly every value is spelled the same as its field name, but what reaches
 * the reports is the value, not the field. Renaming a field changes nothing that is sent, while
 * editing a value makes later hits arrive under a new string, counted apart from earlier ones.
 */
package com.solvezo.solvezo.analytics;

/**
 * Holds only static final String constants. As compile-time constants, their values are copied
 * into the classes that use them when those classes compile, so a changed value takes effect only
 * after the users are rebuilt.
 */
public class AnalyticsConstants
{
	// TYPES DATA
	public static final String GA_TRACKING_ID           = "UA-00000000-0";
	/**
	 * Kinds of interaction; each caller chooses which event field they fill, since trackEvent
	 * accepts any string.
	 */
	public static final String ACTION_BUTTON_PRESS      = "ACTION_BUTTON_PRESS";
	public static final String ACTION_AUTO              = "ACTION_AUTO";
	public static final String ACTION_LONG_TAP          = "ACTION_LONG_TAP";
	public static final String ACTION_SEARCH            = "ACTION_SEARCH";


	// SCREENS
	public static final String GA_MAIN                   		= "GA_MAIN";

	/**
	 * Screen names. trackScreen sets one on the tracker and sends a screen-view hit. trackEventAux
	 * sets one before sending an event and clears it to null afterwards, so an event's screen does
	 * not carry over to later hits.
	 */
	public static final String GA_LANDING                   	= "GA_LANDING";
	public static final String GA_LOGIN                 		= "GA_LOGIN";
	public static final String GA_REGISTER                 		= "GA_REGISTER";
	public static final String GA_FILTERACTIVITIES              = "GA_FILTERACTIVITIES";
	public static final String GA_ALERTS                 	 	= "GA_ALERTS";
	public static final String GA_INBOX                   		= "GA_INBOX";
	public static final String GA_CHATS                   		= "GA_CHATS";
	public static final String GA_DISCOVERACTIVITIES    		= "GA_DISCOVERACTIVITIES";
	public static final String GA_AVAILABLE_ACTIVITIES         	= "GA_AVAILABLE_ACTIVITIES";
	public static final String GA_ACTIVITY_DETAIL               = "GA_ACTIVITY_DETAIL";
	public static final String GA_PLAYER_PROFILE    			= "GA_PLAYER_PROFILE";
	public static final String GA_CREATE_ACTIVITY               = "GA_CREATE_ACTIVITY";
	public static final String GA_MYACTIVITIES                  = "GA_MYACTIVITIES";
	public static final String GA_REGISTER_SPORTS                = "GA_REGISTER_SPORTS";
	public static final String GA_ACTIVITY_PLAYERS         = "GA_ACTIVITY_PLAYERS";
	public static final String GA_PLAYER_CLUBS    = "GA_PLAYER_CLUBS";
	public static final String GA_PLANED_ACTIVITIES 	=  "GA_PLANED_ACTIVITIES";
	public static final String GA_REGISTER_SPORT_LEVEL     	= "GA_REGISTER_SPORT_LEVEL";
	public static final String GA_PLAYER_SPORTS	            = "GA_PLAYER_SPORTS";
	public static final String GA_PLAYER_SPORT_LEVEL        = "GA_PLAYER_SPORT_LEVEL";
	public static final String GA_CREATE_ACTIVITY_SPORT     = "GA_CREATE_ACTIVITY_SPORT";
	public static final String GA_CREATE_ACTIVITY_DETAILS   = "GA_CREATE_ACTIVITY_DETAILS";
	public static final String GA_CREATE_ACTIVITY_UBICATION = "GA_CREATE_ACTIVITY_UBICATION";
	public static final String GA_CONDITIONS                = "GA_CONDITIONS";
	public static final String GA_PLAYER_FRIENDS            = "GA_PLAYER_FRIENDS";
	public static final String GA_LEFT_MENU                 = "GA_LEFT_MENU";
	public static final String GA_ACTIVITY_INVITE           = "GA_ACTIVITY_INVITE";
	public static final String GA_ACTIVITY_ADD_FRIEND       = "GA_ACTIVITY_ADD_FRIEND";
	public static final String GA_ACTIVITY_JOIN             = "GA_ACTIVITY_JOIN";
	public static final String GA_ACTIVITY_TO_BOOK          = "GA_ACTIVITY_TO_BOOK";



	// DETAILED EVENTS
	public static final String VALID_SESSION                    = "VALID_SESSION";
	/**
	 * Event names for opening an activity, a player profile or a conversation and for notification
	 * clicks. Like every group here, they are only strings until a caller passes them on.
	 */
	public static final String OPEN_ACTIVITY                    = "OPEN_ACTIVITY";
	public static final String NOTIFICATION_CLICK               = "NOTIFICATION_CLICK";
	public static final String OPEN_PLAYER_PROFILE              = "OPEN_PLAYER_PROFILE";
	public static final String OPEN_PLAYER_CONVERSATION         = "OPEN_PLAYER_CONVERSATION";

	//UI ACTIONS
	public static final String UI_ACTION_BUTTON                 = "UI_ACTION_BUTTON";
	/**
	 * UI_ACTION_AUTO and ACTION_AUTO are separate strings, so hits sent with one are not counted
	 * with the other.
	 */
	public static final String UI_ACTION_TEXTFIELD              = "UI_ACTION_TEXTFIELD";
	public static final String UI_ACTION_SEND_DATA              = "UI_ACTION_SEND_DATA";
	public static final String UI_ACTION_MAP               		= "UI_ACTION_MAP";
	public static final String UI_ACTION_AUTO                   = "UI_ACTION_AUTO";

	// BUTTONS ACIONS
	public static final String MAP_SELECT_UBICATION             = "MAP_SELECT_UBICATION";
	/**
	 * Button and location-choice strings. Each is its own value, so, for example,
	 * BUTTON_ACTIVITY_INVITE and BUTTON_SEND_INVITATIONS are reported separately.
	 */
	public static final String CLUB_UBICATION                   = "CLUB_UBICATION";
	public static final String GEO_UBICATION                   	= "GEO_UBICATION";
	public static final String BUTTON_FRIEND_ACCEPT_INVITATION  = "BUTTON_FRIEND_ACCEPT_INVITATION";
	public static final String BUTTON_FRIEND_REJECT_INVITATION  = "BUTTON_FRIEND_REJECT_INVITATION";
	public static final String BUTTON_FRIEND_SEARCH             = "BUTTON_FRIEND_SEARCH";
	public static final String BUTTON_ACTIVITY_ACCEPT_INVITATION= "BUTTON_ACTIVITY_ACCEPT_INVITATION";
	public static final String BUTTON_ACTIVITY_REJECT_INVITATION= "BUTTON_ACTIVITY_REJECT_INVITATION";
	public static final String BUTTON_LOGIN                     = "BUTTON_LOGIN";
	public static final String BUTTON_PRE_REGISTER              = "BUTTON_PRE_REGISTER";
	public static final String BUTTON_FINISH_REGISTER              = "BUTTON_FINISH_REGISTER";
	public static final String BUTTON_JOIN                      = "BUTTON_JOIN";
	public static final String BUTTON_CREATE_ACTIVITY_TOOLBAR   = "BUTTON_CREATE_ACTIVITY_TOOLBAR";
	public static final String BUTTON_CREATE_ACTIVITY_SIDEMENU  = "BUTTON_CREATE_ACTIVITY_SIDEMENU";
	public static final String BUTTON_LOGOUT                    = "BUTTON_LOGOUT";
	public static final String BUTTON_RADIUS_MAP                = "BUTTON_RADIUS_MAP";
	public static final String BUTTON_SHOW_MORE_CLUBS           = "BUTTON_SHOW_MORE_CLUBS";
	public static final String BUTTON_RECOVER_PASSWORD          = "BUTTON_RECOVER_PASSWORD";
	public static final String BUTTON_SEND_INVITATIONS          = "BUTTON_SEND_INVITATIONS";
	public static final String BUTTON_PROFILE_FRIENDS           = "BUTTON_PROFILE_FRIENDS";
	public static final String BUTTON_LOGIN_FACEBOOK            = "BUTTON_LOGIN_FACEBOOK";
	public static final String BUTTON_PROFILE_SHOW_PICTURE      = "BUTTON_PROFILE_SHOW_PICTURE";
	/**
	 * These two picture-change strings differ only in the final CAMERA or GALLERY, and that suffix
	 * is all that separates the two sources in reports.
	 */
	public static final String BUTTON_PROFILE_CHANGE_PICTURE_CAMERA   = "BUTTON_PROFILE_CHANGE_PICTURE_CAMERA";
	public static final String BUTTON_PROFILE_CHANGE_PICTURE_GALLERY   = "BUTTON_PROFILE_CHANGE_PICTURE_GALLERY";
	public static final String BUTTON_ACTIVITY_INVITE           = "BUTTON_ACTIVITY_INVITE";
	public static final String BUTTON_ACTIVITY_JOIN             = "BUTTON_ACTIVITY_JOIN";
	public static final String BUTTON_ACTIVITY_LEAVE            = "BUTTON_ACTIVITY_LEAVE";
	public static final String BUTTON_ACTIVITY_SHOW_MAP         = "BUTTON_ACTIVITY_SHOW_MAP";
	public static final String BUTTON_PROFILE_SEND_INVITATION   = "BUTTON_PROFILE_SEND_INVITATION";
	public static final String BUTTON_SEND_ADD_FRIEND           = "BUTTON_SEND_ADD_FRIEND";
	public static final String BUTTON_ACTIVITY_TO_BOOK          = "BUTTON_ACTIVITY_TO_BOOK";
	public static final String BUTTON_SEND_TO_BOOK              = "BUTTON_SEND_TO_BOOK";
	public static final String BUTTON_ACTIVITY_CANCEL           = "BUTTON_ACTIVITY_CANCEL";
	public static final String BUTTON_ACTIVITY_SHARE            = "BUTTON_ACTIVITY_SHARE";
	public static final String BUTTON_ACTIVITY_ADD_TO_CALENDAR  = "BUTTON_ACTIVITY_ADD_TO_CALENDAR";
	public static final String BUTTON_RECOMENDED_ACTIVITIES     = "BUTTON_RECOMENDED_ACTIVITIES";
	public static final String BUTTON_ACTIVITY_OPEN_MAPS        = "BUTTON_ACTIVITY_OPEN_MAPS";


	// SIDE MENU ACTIONS
	public static final String SIDEMENU_ACTIONBAR               = "SIDEMENU_ACTIONBAR";
	/**
	 * Side-menu strings carry the SIDEMENU_ prefix in both field and value, apart from the
	 * exceptions noted below.
	 */
	public static final String SIDEMENU_MYSTUFF                 = "SIDEMENU_MYSTUFF";
	public static final String SIDEMENU_MYPROFILE               = "SIDEMENU_MYPROFILE";
	public static final String SIDEMENU_INBOX                   = "SIDEMENU_INBOX";
	/**
	 * The value here is SIDEMENU_OPEN_CHATS rather than the field name, so reports show that
	 * string.
	 */
	public static final String SIDEMENU_CHATS                   = "SIDEMENU_OPEN_CHATS";
	public static final String SIDEMENU_DISCOVER                = "SIDEMENU_DISCOVER";
	public static final String SIDEMENU_GROUPCLUB               = "SIDEMENU_GROUPCLUB";
	/**
	 * CREATE_ACTIVITY_START, SIDEMENU_CREATE_ACTIVITY_START and MYACTIVITIES_CREATE_ACTIVITY_START
	 * are three distinct values, so counts are split by whichever one each caller sends.
	 */
	public static final String CREATE_ACTIVITY_START            = "CREATE_ACTIVITY_START";
	public static final String SIDEMENU_OTHERS                  = "SIDEMENU_OTHERS";
	public static final String SIDEMENU_EXIT                    = "SIDEMENU_EXIT";
	public static final String SIDEMENU_ALERTS                  = "SIDEMENU_ALERTS";
	public static final String SIDEMENU_MYACTIVITIES            = "SIDEMENU_MYACTIVITIES";

	// MID MENU ACTIONS
	public static final String MYACTIVITIES_CREATE_ACTIVITY_START = "MYACTIVITIES_CREATE_ACTIVITY_START";
	public static final String SIDEMENU_CREATE_ACTIVITY_START = "SIDEMENU_CREATE_ACTIVITY_START";
	public static final String DISCOVERACTIVITIES_CLICK_ACTIVITY_CALLOUT = "DISCOVERACTIVITIES_CLICK_ACTIVITY_CALLOUT";

	// DISCOVERACTIVITY ACTIONS

	public static final String SIDEMENU_DISCOVER_ACTIVITIES     = "SIDEMENU_DISCOVER_ACTIVITIES";
	/**
	 * Strings for the discover screens. DISCOVERACTIVITIES_CLICK_ACTIVITY_CALLOUT, in the group
	 * above, shares this prefix.
	 */
	public static final String SIDEMENU_DISCOVER_PLAYERS        = "SIDEMENU_DISCOVER_PLAYERS";
	public static final String SIDEMENU_DISCOVER_GROUPS         = "SIDEMENU_DISCOVER_GROUPS";
	public static final String DISCOVERACTIVITIES_CLICK_FILTERS = "DISCOVERACTIVITIES_CLICK_FILTERS";
	public static final String DISCOVERACTIVITIES_CLICK_SEARCHZONE    = "DISCOVERACTIVITIES_CLICK_SEARCHZONE";
	public static final String DISCOVERACTIVITIES_CLICK_POI      = "DISCOVERACTIVITIES_CLICK_POI";
	public static final String DISCOVERACTIVITIES_INPUT_LOCATION = "DISCOVERACTIVITIES_INPUT_LOCATION";
	public static final String DISCOVERACTIVITIES_OPEN_MAP      = "DISCOVERACTIVITIES_OPEN_MAP";
	public static final String DISCOVERACTIVITIES_MAP_ACTIONS   = "DISCOVERACTIVITIES_MAP_ACTIONS";

	// FILTER ACTIONS
	public static final String FILTERACTIVITIES_ALLSPORTS       = "FILTERACTIVITIES_ALLSPORTS";
	public static final String FILTERACTIVITIES_MYSPORTS        = "FILTERACTIVITIES_MYSPORTS";
	/**
	 * A String.format pattern, not a finished value: its %d takes an integer, so formatting with
	 * 12 gives FILTERACTIVITES_IDSPORT12, and a non-integer argument throws
	 * IllegalFormatConversionException. The string's prefix is spelled FILTERACTIVITES, unlike the
	 * field name, and reports show the string's spelling.
	 */
	public static final String FILTERACTIVITIES_IDSPORT_X       = "FILTERACTIVITES_IDSPORT%d";
	/**
	 * FILTERACTIVITIES_SPORT and FILTERACTIVITIES_SPORTS differ by one letter and are two separate
	 * values.
	 */
	public static final String FILTERACTIVITIES_SPORT           = "FILTERACTIVITIES_SPORT";
	public static final String FILTERACTIVITIES_CATEGORIES      = "FILTERACTIVITIES_CATEGORIES";
	public static final String FILTERACTIVITIES_ALLCATEGORIES   = "FILTERACTIVITIES_ALLCATEGORIES";
	public static final String FILTERACTIVITIES_MYGROUPS        = "FILTERACTIVITIES_MYGROUPS";
	public static final String FILTERACTIVITIES_MYFRIENDS       = "FILTERACTIVITIES_MYFRIENDS";
	public static final String FILTERACTIVITIES_MYACTIVITIES    = "FILTERACTIVITIES_MYACTIVITIES";
	public static final String FILTERACTIVITIES_INVITATIONS     = "FILTERACTIVITIES_INVITATIONS";
	public static final String FILTERACTIVITIES_SPORTS          = "FILTERACTIVITIES_SPORTS";

	// ADDITIONS ACTIONS
	public static final String ACTIVITY_LIST_CLICK              = "ACTIVITY_LIST_CLICK";
	/**
	 * Strings for taps in activity lists and for the steps of creating an activity.
	 */
	public static final String ACTIVITY_LIST_CLICK_PLAYER       = "ACTIVITY_LIST_CLICK_PLAYER";
	public static final String ACTIVITY_LIST_CLICK_EXTRAPLAYERS = "ACTIVITY_LIST_CLICK_EXTRAPLAYERS";
	public static final String ACTIVITY_LIST_CREATE_ACTIVITY = "ACTIVITY_LIST_CREATE_ACTIVITY";
	public static final String TEXTFIELD_SEARCH_UBICATION       = "TEXTFIELD_SEARCH_UBICATION";
	public static final String CREATE_ACTIVITY_SELECT_TIMES     = "CREATE_ACTIVITY_SELECT_TIMES";
	public static final String CREATE_ACTIVITY_SELECT_TYPE      = "CREATE_ACTIVITY_SELECT_TYPE";
	public static final String CREATE_ACTIVITY_SELECT_DATE      = "CREATE_ACTIVITY_SELECT_DATE";
	public static final String CREATE_ACTIVITY_SELECT_UBICATION = "CREATE_ACTIVITY_SELECT_UBICATION";
	public static final String CREATE_EDIT_DETAILS              = "CREATE_EDIT_DETAILS";
	public static final String CREATE_ACTIVITY_SEND             = "CREATE_ACTIVITY_SEND";
	public static final String TEXTFIELD_SEARCH_CLUB            = "TEXTFIELD_SEARCH_CLUB";

	/**
	 * Chat and inbox strings; the accept, reject and action-taken values are three separate
	 * strings.
	 */
	public static final String CHATS_CLICK_CONVERSATION         = "CHATS_CLICK_CONVERSATION";
	public static final String INBOX_UNKNOWN_TARGET             = "INBOX_UNKNOWN_TARGET";
	public static final String INBOX_ACTIVITY                   = "INBOX_ACTIVITY";
	public static final String INBOX_GROUP                      = "INBOX_GROUP";
	public static final String INBOX_FRIEND                     = "INBOX_FRIEND";
	public static final String INBOX_ACCEPT                     = "INBOX_ACCEPT";
	public static final String INBOX_REJECT                     = "INBOX_REJECT";
	public static final String INBOX_ACTION_TAKEN               = "INBOX_ACTION_TAKEN";

	/**
	 * Strings for the player lists and their invite, favorite, contacts and email entries.
	 */
	public static final String PLAYERS_IN_YWP                   = "PLAYERS_IN_YWP";
	public static final String CHATS_CLICK_PLAYER               = "CHATS_CLICK_PLAYER";
	public static final String PLAYERS_PLAYERS_INVITE           = "PLAYERS_PLAYERS_INVITE";
	public static final String PLAYERS_PLAYERS_FAVORITE         = "PLAYERS_PLAYERS_FAVORITE";
	public static final String PLAYERS_CONTACTS                 = "PLAYERS_CONTACTS";
	public static final String PLAYERS_EMAIL                    = "PLAYERS_EMAIL";

	/**
	 * Last group; each value again equals its field name.
	 */
	public static final String PLAYER_PROFILE_CLICK_CHAT        = "PLAYER_PROFILE_CLICK_CHAT";
	public static final String SIDEMENU_INVITE_YWP              = "SIDEMENU_INVITE_YWP";
	public static final String MENU_ACTIVITY_SHARE              = "MENU_ACTIVITY_SHARE";
}
