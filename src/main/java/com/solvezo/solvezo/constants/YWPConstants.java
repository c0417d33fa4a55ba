package com.solvezo.solvezo.constants;

/**
 * Values here are static final primitives and strings, so javac copies them into every class that
 * reads them; rebuild all users after changing one. The gap values are written as products: 10 *
 * 1000 gives 10000 and 15 * 1000 gives 15000. FACEBOOK_IMAGE_URL_FORMAT takes exactly one %s, the
 * user's id, for String.format. The REQUEST_CODE_ values 20 to 25 are all distinct so a result can
 * be told apart by code; a new one must not reuse any of them.
 */
public class YWPConstants
{
    /**
     * The url of the app.
     */
    public static final String VERSION_URL = "www.solvezo.com";

    /**
     * The facebook image url to display a fb avatar. It requires the user's id.
     */
    public static final String FACEBOOK_IMAGE_URL_FORMAT = "https://graph.facebook.com/%s/picture?width=720&height=720";


    /**
     * The maximum size of a saved profile photo
     */
    public static final int PROFILE_PHOTO_MAX_SIZE = 2048;

    /**
     * The static class containing cell position identifiers.
     */
    public static class CellPosition
    {
        /**
         * Positions start at 1, so 0, the default of an unset int field, matches none of them.
         */
        public static final int Top = 1;

        public static final int Center = 2;

        public static final int Bottom = 3;

        /**
         * These are not bit flags: Top | Center equals Bottom (1 | 2 = 3), so positions cannot be
         * combined in one int.
         */
        public static final int Single = 4;
    }

    /**
     * The all sports identifier value.
     */
    public static final int ALL_SPORTS_ID = -1;

    /**
     * The my sports identifier value.
     */
    public static final int MY_SPORTS_ID = -2;

    /**
     * The amount of activities to be retrieved in each window.
     */
    public static final int ACTIVITIES_ITEMS_PAGINATION = 20;

    /**
     * The amount of facilities to be retrieved in each window.
     */
    public static final int FACILITIES_ITEMS_PAGINATION = 20;

    /**
     * The default radius in the activities map.
     */
    public static final int ACTIVITIES_MAP_DEFAULT_RADIUS = 20;


    /**
     * The minimum radius in the activities map.
     */
    public static final int ACTIVITIES_MAP_MINIMUM_RADIUS = 1;

    /**
     * The zoom delta of the activities map in expanded and collapsed states.
     */
    public static final float ACTIVITIES_MAP_ZOOM_DELTA_EXPANDED_COLLAPSED = 1.5f;

    /**
     * The initial zoom value, to display the whole circle.
     */
    public static final int ACTIVITIES_MAP_INITIAL_ZOOM = 11;

    /**
     * The amount of time the center of the activities map goes to the user when you reset it.
     */
    public static final int ACTIVITIES_MAP_CENTER_ANIMATION_DURATION = 300;

    /**
     * The zoom used when the map is centered on a facility.
     */
    public static final float FACILITIES_CENTERED_ZOOM = 14;

    /**
     * The height of the activities map in collapsed state.
     */
    public static final float ACTIVITIES_MAP_COLLAPSED_HEIGHT = 80;

    /**
     * The height of the header of the activities screen.
     */
    public static final float ACTIVITIES_MAP_HEADER_HEIGHT = 150;

    /**
     * The max amount of sports to be displayed in a call out for a facility.
     */
    public static final int FACILITIES_CALLOUT_MAX_SPORTS = 5;
    /**
     * The amount of players to be retrieved in each window.
     */
    public static final int PLAYERS_ITEMS_PAGINATION = 20;

    /**
     * The personal alerts expiration in days.
     */
    public static final int NOTIFICATIONS_EXPIRATION_DAYS = 10;

    /**
     * The amount of personal alerts / inbox notifications to be retrieved in each window.
     */
    public static final int NOTIFICATIONS_ITEMS_PAGINATION = 30;

    /**
     * The amount of conversations to be retrieved in each window.
     */
    public static final int CONVERSATIONS_PAGINATION = 30;

    /**
     * The amount of conversations items to be retrieved in each window.
     */
    public static final int CONVERSATION_ITEMS_PAGINATION = 30;

    /**
     * The amount of players to be retrieved in each window.
     */
    public static final int SEARCH_PLAYERS_ITEMS_PAGINATION = 20;

    /**
     * The debounce interval for the conversations search text.
     */
    public static final long CONVERSATIONS_SEARCH_TEXT_DEBOUNCE_MS = 500;

    /**
     * The minimum gap needed since an activity conversation screen was accessed to refresh automatically.
     */
    public static final long CONVERSATION_AUTO_REFRESH_GAP = 10 * 1000;

    /**
     * The interval for unread notifications refreshing
     */
    public static final long NOTIFICATIONS_COUNT_REFRESH_GAP = 15 * 1000;

    /**
     * The zoom of the group location map.
     */
    public static final float GROUP_LOCATION_ZOOM = 13.5f;

    /**
     * The screen result code for the create activity result.
     */
    public static final int REQUEST_CODE_CREATE_ACTIVITY = 21;

    /**
     * The screen result code for the activity detail result.
     */
    public static final int REQUEST_CODE_ACTIVITY_DETAIL = 20;

    /**
     * The screen result code for the player conversation result.
     */
    public static final int REQUEST_CODE_PLAYER_CONVERSATION = 24;

    /**
     * The screen result code for the group detail.
     */
    public static final int REQUEST_CODE_GROUP_DETAIL = 25;

    /**
     * The screen result code for the inbox notifications screen.
     */
    public static final int REQUEST_CODE_INBOX_NOTIFICATIONS = 23;

    /**
     * The screen result code for the alert notifications screen.
     */
    public static final int REQUEST_CODE_ALERT_NOTIFICATIONS = 22;
}
