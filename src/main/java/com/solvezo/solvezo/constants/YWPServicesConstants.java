/*
 * Integer identifiers for the service operations named by the constants, plus two negative error
 * codes. Codes are grouped by hundreds per area: 1xx activities, 200 sports, 3xx notifications,
 * 4xx players, 5xx conversations, 6xx login and registration, 7xx location and sport lookups, 8xx
 * device registration, 9xx profile, and 1001 to 1004 for clubs and groups. No two constants share
 * a value, so a code can identify its operation on its own.
 */
package com.solvezo.solvezo.constants;

public class YWPServicesConstants
{
	/**
	 * Both error codes are negative, while every service code is positive, so an error code can't
	 * be taken for a service code.
	 */
	public static final int UNDEFINED_ERROR_CODE = -2;
	
	public static final int NETWORK_ERROR_CODE = -1;
	
	/**
	 * The activities block runs 100 to 121 with no gaps, so the next free activity code is 122.
	 */
	public static final int SERVICE_GET_ACTIVITIES = 100;
	
	public static final int SERVICE_GET_ACTIVITIES_EXTENDED = 101;
	
	public static final int SERVICE_GET_ACTIVITY_FILTERS = 102;
	
	public static final int SERVICE_CANCEL_ACTIVITY = 103;
	
	public static final int SERVICE_LIST_PLAYERS_TO_ACTIVITY = 104;
	
	public static final int SERVICE_CREATE_ACTIVITY_SELECTABLE_CLUBS = 105;
	
	public static final int SERVICE_CREATE_ACTIVITY_FIND_CLUBS = 106;
	
	public static final int SERVICE_CREATE_ACTIVITY_DATE_TIMES = 107;
	
	public static final int SERVICE_CREATE_ACTIVITY_PRIVACY_GROUPS = 108;
	
	public static final int SERVICE_CREATE_ACTIVITY_DEFAULT_VALUES = 109;
	
	public static final int SERVICE_CREATE_ACTIVITY = 110;
	
	public static final int SERVICE_CREATE_ACTIVITY_SPORTS = 111;
	
	public static final int SERVICE_GET_ACTIVITY = 112;
	
	public static final int SERVICE_ACTIVITY_ABANDON = 113;
	
	public static final int SERVICE_ACTIIVTY_REJECT = 114;
	
	public static final int SERVICE_ACTIIVTY_JOIN = 115;
	
	public static final int SERVICE_GET_ACTIIVTY_MESSAGES = 116;
	
	public static final int SERVICE_POST_ACTIIVTY_MESSAGE = 117;
	
	public static final int SERVICE_ACTIVITY_REMOVE_PLAYER = 118;
	
	public static final int SERVICE_ACTIVITY_GET_PLAYERS = 119;

    public static final int SERVICE_ACTIVITY_INVITE = 120;

    public static final int SERVICE_ACTIVITY_BOOK = 121;

	public static final int SERVICE_GET_SPORTS = 200;
	
	/**
	 * The notifications block skips 301 and 302, so a gap here is not known to be free without
	 * checking the whole list.
	 */
	public static final int SERVICE_GET_NOTIFICATIONS = 300;
	
	public static final int SERVICE_POST_NOTIFICATION_ACTION = 303;
	
	public static final int SERVICE_POST_NOTIFICATIONS_READ = 304;
	
	public static final int SERVICE_GET_NOTIFICATIONS_COUNT = 305;
	
	/**
	 * The players block runs 400 to 409 with no gaps.
	 */
	public static final int SERVICE_GET_PLAYERS = 400;
	
	public static final int SERVICE_PLAYER_REQUEST_FRIENDSHIP = 401;
	
	public static final int SERVICE_PLAYER_INVITATION_ACCEPT = 402;

	public static final int SERVICE_PLAYER_INVITATION_REJECT = 403;
	
	public static final int SERVICE_PLAYER_FRIEND_REQUESTS = 404;
	
	public static final int SERVICE_PLAYER_FRIENDS = 405;
	
	public static final int SERVICE_PLAYER_FRIENDS_SEARCH = 406;
	
	public static final int SERVICE_PLAYER_LIST_EMAILS = 407;
	
	public static final int SERVICE_PLAYER_INVITE_BY_EMAIL = 408;
	
	public static final int SERVICE_PLAYER_REMOVE_FRIEND = 409;

	public static final int SERVICE_LOGIN = 600;

	public static final int SERVICE_PRE_REGISTER = 601;

	public static final int SERVICE_PRE_REGISTER_FACEBOOK = 602;

	public static final int SERVICE_RECOVER_PASSWORD = 603;

	public static final int SERVICE_REGISTER = 604;
	
	/**
	 * The 800 codes are declared before the 700 codes, so declaration order does not follow
	 * numeric order.
	 */
	public static final int SERVICE_REGISTER_DEVICE = 800;
	
	public static final int SERVICE_UNREGISTER_DEVICE = 801;
	
	public static final int SERVICE_LOCATION_SEARCH = 700;
	
	public static final int SERVICE_LIST_SPORTS_COUNTRY = 701;

	public static final int SERVICE_GET_SPORT_LEVELS = 702;
	
	/**
	 * Club and group codes are declared out of order (1004 comes before 1002), so check the whole
	 * list before taking a new value.
	 */
	public static final int SERVICE_FIND_CLUBS = 1001;
	
	public static final int SERVICE_GET_GROUP = 1004;
	
	public static final int SERVICE_JOIN_CLUBGROUP = 1002;
	
	public static final int SERVICE_GET_SPORT_FACILITIES = 1003;
	
	/**
	 * The conversations block, 500 to 502, is declared after the 1000s.
	 */
	public static final int SERVICE_GET_CONVERSATION = 500;

	public static final int SERVICE_POST_MESSAGE_PLAYER = 501;

	public static final int SERVICE_GET_MESSAGES_HEADERS = 502;
	
	public static final int SERVICE_GET_PROFILE = 900;
	
	public static final int SERVICE_GET_SPORTS_PLAYER = 901;
	
	public static final int SERVICE_EDIT_SPORT_PLAYER = 902;
	
	public static final int SERVICE_UPLOAD_PHOTO_BASE64 = 903;
}
