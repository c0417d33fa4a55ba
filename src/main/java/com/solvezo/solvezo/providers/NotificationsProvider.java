package com.solvezo.solvezo.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.sgen.model.dto.NotificationDTO;
import com.solvezo.solvezo.sgen.model.dto.NotificationTypeDTO;
import com.solvezo.solvezo.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;

public class NotificationsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.solvezo.solvezo.providers.Notification";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notifications");

    // Constants
    public static final String _ID = "_id";
    /**
     * Each value must equal a column name in DatabaseHelper's notification CREATE statement.
     */
    public static final String ID_NOTIFICATION = "id_notification";
    public static final String ID_PLAYER = "id_player";
    public static final String MAIN_TYPE = "main_type";
    public static final String TYPE = "type";
    public static final String SOURCE_ENTITY = "source_entity";
    public static final String TARGET_ENTITY = "target_entity";
    public static final String POSSIBLE_ACTIONS = "possible_actions";
    public static final String SOURCE_VALUE = "source_value";
    public static final String TARGET_VALUE = "target_value";
    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String ICON = "icon";
    public static final String TIMESTAMP = "timestamp";
    public static final String DATE_CREATED = "date_created";
    public static final String DATE_READ = "date_read";
    public static final String DATE_ACTION = "date_action";
    public static final String ACTION_TAKEN = "action_taken";
    public static final String ACTION_TAKEN_BY = "action_taken_by";


    /**
     * An identity map. Every column in the notification table must be listed here to be selectable
     * through the provider.
     */
    static HashMap<String, String> sProjectionMap;

    private static final int NOTIFICATIONS = 1;
    private static final int NOTIFICATION_ID = 2;

    private static final UriMatcher uriMatcher;
    static{
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "notifications", NOTIFICATIONS);
        uriMatcher.addURI(AUTHORITY, "notifications/#", NOTIFICATION_ID);

        sProjectionMap = new HashMap<>();
        sProjectionMap.put(_ID, _ID);
        sProjectionMap.put(ID_NOTIFICATION, ID_NOTIFICATION);
        sProjectionMap.put(ID_PLAYER, ID_PLAYER);
        sProjectionMap.put(MAIN_TYPE, MAIN_TYPE);
        sProjectionMap.put(TYPE, TYPE);
        sProjectionMap.put(SOURCE_ENTITY, SOURCE_ENTITY);
        sProjectionMap.put(TARGET_ENTITY, TARGET_ENTITY);
        sProjectionMap.put(POSSIBLE_ACTIONS, POSSIBLE_ACTIONS);
        sProjectionMap.put(SOURCE_VALUE, SOURCE_VALUE);
        sProjectionMap.put(TARGET_VALUE, TARGET_VALUE);
        sProjectionMap.put(TITLE, TITLE);
        sProjectionMap.put(BODY, BODY);
        sProjectionMap.put(ICON, ICON);
        sProjectionMap.put(TIMESTAMP, TIMESTAMP);
        sProjectionMap.put(DATE_CREATED, DATE_CREATED);
        sProjectionMap.put(DATE_READ, DATE_READ);
        sProjectionMap.put(DATE_ACTION, DATE_ACTION);
        sProjectionMap.put(ACTION_TAKEN, ACTION_TAKEN);
        sProjectionMap.put(ACTION_TAKEN_BY, ACTION_TAKEN_BY);
    }

    private SQLiteDatabase mAppDB;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        mAppDB = dbHelper.getWritableDatabase();
        // Returns false only when no database handle was obtained.
        return (mAppDB != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(DatabaseHelper.DATABASE_TABLE_NOTIFICATION);

        String groupBy = null;
        switch (uriMatcher.match(uri)) {
            case NOTIFICATIONS:
                // With a projection map set, any requested column not in sProjectionMap makes the
                // query throw IllegalArgumentException. A null projection selects every mapped
                // column.
                qb.setProjectionMap(sProjectionMap);
                break;
            case NOTIFICATION_ID:
                qb.setProjectionMap(sProjectionMap);
                qb.appendWhere( _ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // The default order is newest date_created first. ISO strings compare as text, so this
            // matches time order only while every row uses the same format.
            orderBy = DATE_CREATED+" DESC";
        } else {
            orderBy = sortOrder;
        }
        // For the NOTIFICATION_ID case, the caller's selection is ANDed with the appendWhere
        // clause. If sortOrder carries a trailing "limit 1", it lands after ORDER BY and caps the
        // rows.
        Cursor c = qb.query(mAppDB,	projection,	selection, selectionArgs, groupBy, null, orderBy);
        // Lets CursorLoaders re-query when insert, update or delete call notifyChange on this URI
        // or a row URI under it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)){
            case NOTIFICATIONS:
                // The directory type is returned for the list URI and the item type for a numeric
                // row URI. Any other URI throws.
                type = "vnd.android.cursor.dir/com.solvezo.solvezo.providers.Notification";
                break;
            case NOTIFICATION_ID:
                type = "vnd.android.cursor.item/com.solvezo.solvezo.providers.Notification";
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // id_notification is unique, so inserting a notification that is already stored fails.
        // insert then returns -1 and the exception below is thrown.
        long rowID = mAppDB.insert(DatabaseHelper.DATABASE_TABLE_NOTIFICATION, null, values);
        /**
         * If record is added successfully
         */
        if (rowID > 0)
        {
            Uri _uri = ContentUris.withAppendedId(
                    CONTENT_URI, rowID);
            // Observers registered on CONTENT_URI with descendants also receive this row URI.
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)){
            case NOTIFICATIONS:
                // A null selection deletes every notification.
                count = mAppDB.delete(DatabaseHelper.DATABASE_TABLE_NOTIFICATION,
                        selection,
                        selectionArgs);
                break;
            case NOTIFICATION_ID:
                String id = uri.getPathSegments().get(1);
                // The caller's selection is parenthesised, so an OR inside it cannot reach rows
                // other than this _id.
                count = mAppDB.delete(DatabaseHelper.DATABASE_TABLE_NOTIFICATION,
                        _ID +  " = " + id +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)){
            case NOTIFICATIONS:
                count = mAppDB.update(DatabaseHelper.DATABASE_TABLE_NOTIFICATION, values, selection, selectionArgs);
                break;
            case NOTIFICATION_ID:
                // As in delete, the _id clause always applies and the caller's selection can only
                // narrow it further.
                count = mAppDB.update(DatabaseHelper.DATABASE_TABLE_NOTIFICATION, values,
                        _ID + " = " + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     *        COMMON    NOTIFICATION METHODS
     */
    public static CursorLoader cursorLoaderForAlerts(Context ctx) {
        // Loads alert rows with no further filter.
        return createCursorLoader(ctx, YWPEnums.NotificationMainType.Alert, null);
    }

    public static int unreadAlertsCount(Context ctx) {
        return unreadCount(ctx, YWPEnums.NotificationMainType.Alert);
    }

    public static CursorLoader cursorLoaderForInbox(Context ctx) {
        // Keeps only inbox rows whose action_taken is 0.
        return createCursorLoader(ctx, YWPEnums.NotificationMainType.Inbox, ACTION_TAKEN+" == 0");
    }

    public static int unreadInboxCount(Context ctx) {
        return unreadCount(ctx, YWPEnums.NotificationMainType.Inbox);
    }

    /**
     * Update the action taken on the given notification
     * @param ctx The app context
     * @param notificationIdSource Notification's id_notification value
     * @param action The action taken
     * @return Number of affected DB row
     */
    public static int updateNotificationAction(Context ctx, int notificationIdSource, int action) {
        ContentValues values = new ContentValues();
        values.put(ACTION_TAKEN, action);
        // Matches on id_notification rather than _id, so this goes through the NOTIFICATIONS path.
        String where = ID_NOTIFICATION+" = ?";
        String[] selectionArgs = {String.valueOf(notificationIdSource)};

        return ctx.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
    }

    public static void deleteNotifications(Context ctx, int type) {
        String where = null;
        String[] selectionArgs = null;
        // A negative type drops the filter and deletes all notifications.
        if (type >= 0) {
            where = MAIN_TYPE+" = ?";
            selectionArgs = new String[]{String.valueOf(type)};
        }
        ctx.getContentResolver().delete(CONTENT_URI, where, selectionArgs);
    }

    /**
     * Remove old notifications from DB, keeping those with possible actions 2 and no action taken
     * @param ctx The app context
     * @param beforeDate Old notifications threshold
     */
    public static void deleteOldNotifications(Context ctx, Date beforeDate) {
        String beforeDateIsoFormat = DateUtils.getDateIsoFormat(beforeDate);
        // Keeps every row with accept/reject possible actions and action_taken 0, whatever its
        // age. The date test compares ISO text, as in the default sort order.
        String where = DATE_CREATED+" < ? AND ("+ POSSIBLE_ACTIONS+" != ? OR "+ ACTION_TAKEN+" != ?)";
        String[] selectionArgs = {beforeDateIsoFormat, String.valueOf(YWPEnums.NotificationPossibleActions.AcceptOrReject), String.valueOf(0)};

        ctx.getContentResolver().delete(CONTENT_URI, where, selectionArgs);
    }

    /**
     * @param ctx The app context
     * @param type The notification main type
     * @return The newer notification time stamp for the given primary type or 0 if there is no notification of that type
     */
    public static long getNewestTimestamp(Context ctx, int type) {
        // The limit rides inside the sort-order string, so only the first row after sorting is
        // read.
        return getTimestamp(ctx, type, TIMESTAMP+" DESC limit 1");
    }

    /**
     * @param ctx The app context
     * @param type The notification main type
     * @return The older notification time stamp for the given primary type or 0 if there is no notification of that type
     */
    public static long getOldestTimestamp(Context ctx, int type) {
        return getTimestamp(ctx, type, TIMESTAMP+" ASC limit 1");
    }

    private static long getTimestamp(Context ctx, int mainType, String sortAndLimit) {
        long timestamp = 0;
        String where = MAIN_TYPE+" = ?";
        String[] selectionArgs = {String.valueOf(mainType)};
        String[] projection = {TIMESTAMP};
        Cursor c = ctx.getContentResolver().query(CONTENT_URI, projection, where,
                selectionArgs, sortAndLimit);
        // On a fresh cursor moveToNext moves to the first row. If no row matches, timestamp stays
        // 0.
        if (c.moveToNext()) {
            timestamp = c.getLong(0);
        }
        c.close();
        return timestamp;
    }


    /**
     * @param ctx The app context
     * @param type The notification main type
     * @return The newer notification dateCreated in unix seconds for the given primary type or 0 if there is no notification of that type
     */
    public static long getNewestDateCreated(Context ctx, int type) {
        return getDateCreated(ctx, type, DATE_CREATED+" DESC limit 1");
    }

    /**
     * @param ctx The app context
     * @param type The notification main type
     * @return The older notification dateCreated in unix seconds for the given primary type or 0 if there is no notification of that type
     */
    public static long getOldestDateCreated(Context ctx, int type) {
        return getDateCreated(ctx, type,  DATE_CREATED+" ASC limit 1");
    }

    private static long getDateCreated(Context ctx, int mainType, String sortAndLimit) {
        long dateUnix = 0;
        String where = MAIN_TYPE+" = ?";
        String[] selectionArgs = {String.valueOf(mainType)};
        String[] projection = {DATE_CREATED};
        Cursor c = ctx.getContentResolver().query(CONTENT_URI, projection, where,
                selectionArgs, sortAndLimit);
        if (c.moveToNext()) {
            String dateString = c.getString(0);
            Date date = DateUtils.getDateFromIso(dateString);
            // Converts milliseconds to whole seconds, truncating. For example, 1500000000123 ms
            // gives 1500000000.
            dateUnix = date.getTime()/1000;
        }
        c.close();
        return dateUnix;
    }

    /**
     * Get a CursorLoader for the given mainType notifications
     * @param ctx The app context
     * @param mainType The main type of notification
     * @param additionalWhere Sting to be added to default where condition
     * @return A CursorLoader for the given mainType notifications
     */
    private static CursorLoader createCursorLoader(Context ctx, int mainType, String additionalWhere) {
        String where = MAIN_TYPE +" = ?";
        String[] selectionArgs = {String.valueOf(mainType)};
        String sortOrder = null;
        // additionalWhere is raw SQL appended after the bound main-type test. Only mainType is
        // passed as an argument.
        if (additionalWhere != null && additionalWhere.length() > 0) {
            where += " AND " + additionalWhere;
        }
        // A null projection returns all mapped columns, and a null sortOrder falls back to
        // date_created DESC in query.
        return new CursorLoader(ctx, CONTENT_URI, null, where, selectionArgs, sortOrder);
    }

    private static int unreadCount(Context ctx, int mainType) {
        // Unread means date_read holds an empty string. A NULL date_read does not match this test,
        // so such rows are not counted.
        String where = MAIN_TYPE +" = ? AND "+ DATE_READ+" = ''";
        String[] whereArgs = {String.valueOf(mainType)};
        String[] projection = {_ID};
        Cursor countCursor = ctx.getContentResolver().query(NotificationsProvider.CONTENT_URI, projection, where, whereArgs, null);
        if (countCursor != null) {
            int count = countCursor.getCount();
            countCursor.close();
            return count;
        }
        return 0;
    }

    /**
     * Mark as read the notifications of the given type created within the given time range
     * @param ctx The app's context
     * @param mainType The type of notifications to be marked as read
     * @return The number of affected rows
     */
    public static int markNotificationsAsRead(Context ctx, int mainType, long timestamp_init, long timestamp_end) {
        // The arguments are in seconds. For example, 1500000000 becomes 1500000000000 ms.
        Date initialdate = new Date(timestamp_init * 1000);
        Date finaldate = new Date(timestamp_end * 1000);
        String iniDateIso = DateUtils.getDateIsoFormat(initialdate);
        String endDateIso = DateUtils.getDateIsoFormat(finaldate);
        int result = 0;
        if (iniDateIso != null && endDateIso != null) {
            ContentValues values = new ContentValues();
            String todayIsoFormat = DateUtils.getTodayDateIsoFormat();
            // After this update, a non-empty date_read takes the rows out of unreadCount.
            values.put(DATE_READ, todayIsoFormat);
            String where = MAIN_TYPE + " = ? AND " + DATE_CREATED + " <= ? AND " + DATE_CREATED + " >= ?";
            String[] selectionArgs = {String.valueOf(mainType), iniDateIso, endDateIso};

            result = ctx.getContentResolver().update(CONTENT_URI, values, where, selectionArgs);
        }
        return result;
    }

    /**
     * Factory method to build a NotificationDTO from the given Cursor
     *
     * Use notificationFromCursor(Cursor, NotificationDTO) to avoid create unnecessary objects
     *
     * @param c A cursor from NotificationsProvider CONTENT_URI
     * @return The notification being pointed by the given cursor iterator
     */
    public static NotificationDTO notificationFromCursor(final Cursor c) {
        NotificationDTO notification = new NotificationDTO();
        // The type object is created first, because the overload fills it in place.
        notification.setType(new NotificationTypeDTO());
        notificationFromCursor(c, notification);

        return notification;
    }

    /**
     * Factory method to build a notification from the given Cursor
     *
     * @param c A cursor from NotificationsProvider CONTENT_URI
     */
    public static void notificationFromCursor(final Cursor c, NotificationDTO inoutNotification) {
        //
        // Getting notification custom fields
        //
        inoutNotification.setId(c.getInt(c.getColumnIndex(ID_NOTIFICATION)));
        // Every column read here must be present in the cursor. A missing one gives index -1, and
        // reading it throws. The _id column is never read.
        inoutNotification.setIdPlayer(c.getInt(c.getColumnIndex(ID_PLAYER)));
        inoutNotification.setSourceValue(c.getString(c.getColumnIndex(SOURCE_VALUE)));
        inoutNotification.setTargetValue(c.getString(c.getColumnIndex(TARGET_VALUE)));
        inoutNotification.setTitle(c.getString(c.getColumnIndex(TITLE)));
        inoutNotification.setBody(c.getString(c.getColumnIndex(BODY)));
        inoutNotification.setIcon(c.getString(c.getColumnIndex(ICON)));
        inoutNotification.setTimeStamp(c.getLong(c.getColumnIndex(TIMESTAMP)));
        inoutNotification.setDateCreated(c.getString(c.getColumnIndex(DATE_CREATED)));
        inoutNotification.setDateRead(c.getString(c.getColumnIndex(DATE_READ)));
        inoutNotification.setDateAction(c.getString(c.getColumnIndex(DATE_ACTION)));
        inoutNotification.setActionTaken(c.getInt(c.getColumnIndex(ACTION_TAKEN)));
        inoutNotification.setActionTakenBy(c.getString(c.getColumnIndex(ACTION_TAKEN_BY)));


        //
        // Finally, getting notification type fields
        //
        NotificationTypeDTO notificationType = inoutNotification.getType();
        // The caller must have set a non-null type on inoutNotification. The one-argument overload
        // does this before delegating.
        notificationType.setId(c.getInt(c.getColumnIndex(TYPE)));
        notificationType.setMainType(c.getInt(c.getColumnIndex(MAIN_TYPE)));
        notificationType.setSourceEntity(c.getInt(c.getColumnIndex(SOURCE_ENTITY)));
        notificationType.setTargetEntity(c.getInt(c.getColumnIndex(TARGET_ENTITY)));
        notificationType.setPossibleActions(c.getInt(c.getColumnIndex(POSSIBLE_ACTIONS)));
    }

    /**
     * Factory method to build ContentValues from the given NotificationDTO
     *
     * @param notification A notification
     * @return A fresh Content values representing the given notification
     */
    public static ContentValues notificationToContentValues(final NotificationDTO notification) {
        // A null notification yields null rather than empty values.
        ContentValues values = null;
        if (notification != null) {
            values = new ContentValues();
            // _id is left out so the database assigns it on insert.
            values.put(ID_NOTIFICATION, notification.getId());
            values.put(ID_PLAYER, notification.getIdPlayer());
            values.put(SOURCE_VALUE, notification.getSourceValue());
            values.put(TARGET_VALUE, notification.getTargetValue());
            values.put(TITLE, notification.getTitle());
            values.put(BODY, notification.getBody());
            values.put(ICON, notification.getIcon());
            values.put(TIMESTAMP, notification.getTimeStamp());
            values.put(DATE_CREATED, notification.getDateCreated());
            values.put(DATE_READ, notification.getDateRead());
            values.put(DATE_ACTION, notification.getDateAction());
            values.put(ACTION_TAKEN, notification.getActionTaken());
            values.put(ACTION_TAKEN_BY, notification.getActionTakenBy());
            // getType() must be non-null here.
            values.put(TYPE, notification.getType().getId());
            values.put(MAIN_TYPE, notification.getType().getMainType());
            values.put(SOURCE_ENTITY, notification.getType().getSourceEntity());
            values.put(TARGET_ENTITY, notification.getType().getTargetEntity());
            values.put(POSSIBLE_ACTIONS, notification.getType().getPossibleActions());
        }
        return values;
    }
}
