package com.solvezo.solvezo.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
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

import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;

import java.util.HashMap;

/**
 * Content provider over the messages_header table, reached through CONTENT_URI. Inserts, updates
 * and deletes notify resolver observers, so cursors returned by query() reload after any change.
 */
public class PlayerMessagesHeadersProvider extends ContentProvider{

    // Constant to identify the requested operation
    private static final int MESSAGES_HEADERS = 1;
    private static final int MESSAGES_HEADER_ID = 2;

    /**
     * The static block can read AUTHORITY before its declaration only because AUTHORITY is a
     * compile-time constant that gets inlined. If it became a computed value, it would still be
     * null here.
     */
    private static final UriMatcher uriMatcher ;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PlayerMessagesHeadersProvider.AUTHORITY, "messages", MESSAGES_HEADERS);
        // "#" matches only a numeric segment, so "messages/abc" gives NO_MATCH. The methods below
        // then throw IllegalArgumentException.
        uriMatcher.addURI(PlayerMessagesHeadersProvider.AUTHORITY, "messages/#", MESSAGES_HEADER_ID);
    }

    // DATABASE ATTRIBUTES ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    // Database
    private SQLiteDatabase mAppDB;

    // DATABASE TABLE ATTRIBUTES ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    public static final String AUTHORITY = "com.solvezo.solvezo.providers.PlayerMessagesHeader";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/messages");


    // Contract of the table
    public static final String _ID = "_id";
    public static final String ID_MESSAGE = "id_message";
    public static final String TYPE = "message_type";
    public static final String INFO_TYPE = "message_info_type";
    public static final String TIMESTAMP = "timestamp";
    public static final String TEXT = "text";
    public static final String ID_PLAYER = "id_player";
    public static final String NAME_PLAYER = "name_player";
    public static final String THUMBNAIL_PLAYER = "thumbnail_player";
    public static final String SEND_DIRECTION = "send_direction";
    public static final String IS_READ = "is_read";

    /**
     * With this map set, SQLiteQueryBuilder throws on any requested column that is not listed, and
     * a null projection selects every listed column. A new table column must be added here as well
     * as in the contract.
     */
    static HashMap<String, String> sProjectionMap;
    static {
        sProjectionMap = new HashMap<String, String>();
        sProjectionMap.put(_ID, _ID);
        sProjectionMap.put(ID_MESSAGE, ID_MESSAGE);
        sProjectionMap.put(TYPE, TYPE);
        sProjectionMap.put(INFO_TYPE, INFO_TYPE);
        sProjectionMap.put(TIMESTAMP, TIMESTAMP);
        sProjectionMap.put(TEXT, TEXT);
        sProjectionMap.put(ID_PLAYER, ID_PLAYER);
        sProjectionMap.put(NAME_PLAYER, NAME_PLAYER);
        sProjectionMap.put(THUMBNAIL_PLAYER, THUMBNAIL_PLAYER);
        sProjectionMap.put(SEND_DIRECTION, SEND_DIRECTION);
        sProjectionMap.put(IS_READ, IS_READ);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        mAppDB = dbHelper.getWritableDatabase();
        return mAppDB != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("messages_header");

        switch (uriMatcher.match(uri)) {
            case MESSAGES_HEADERS: {
                qb.setProjectionMap(sProjectionMap);
                break;
            }
            case MESSAGES_HEADER_ID: {
                qb.setProjectionMap(sProjectionMap);
                // Segment 1 is the numeric id; the UriMatcher pattern guarantees it is digits.
                qb.appendWhere( _ID + "=" + uri.getPathSegments().get(1));
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // If no sort order is specified use the default
        String orderBy;
        // A null or empty sortOrder gives newest-first order.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = TIMESTAMP + " DESC";
        } else {
            orderBy = sortOrder;
        }

        // Apply the query to the underlying database.

        Cursor c = qb.query(mAppDB,
                projection,
                selection, selectionArgs,
                null,
                null,
                orderBy);
        // Register the contexts ContentResolver to be notified if
        // the cursor result set changes.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        // Return a cursor to the query result.
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String mime;
        switch (uriMatcher.match(uri)){
            case MESSAGES_HEADERS:
                mime = "vnd.android.cursor.dir/" + AUTHORITY;
                break;
            case MESSAGES_HEADER_ID:
                mime = "vnd.android.cursor.item/" + AUTHORITY;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return mime;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException. The uri
        // argument is used only in that message, and the row always goes into messages_header.
        long rowID = mAppDB.insert("messages_header", null /* nullColumnHack */, values);
        /* If record is added successfully */
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            // Cursors registered on CONTENT_URI also hear this change, because notifications reach
            // observers of ancestor URIs.
            getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }else{
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count = 0;

        switch (uriMatcher.match(uri)){
            case MESSAGES_HEADERS:
                // A null selection deletes every row; deleteHeaders relies on this.
                count = mAppDB.delete("messages_header", selection, selectionArgs);
                break;
            case MESSAGES_HEADER_ID:
                String uriMessage_id = uri.getPathSegments().get(1);
                // The caller's selection is wrapped in parentheses so that an OR inside it cannot
                // widen the match beyond this id.
                count = mAppDB.delete("messages_header",
                        _ID +  " = " +uriMessage_id
                                + (!TextUtils.isEmpty(selection) ?
                                " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)){
            case MESSAGES_HEADERS:
                count = mAppDB.update("messages_header", values, selection, selectionArgs);
                break;
            case MESSAGES_HEADER_ID:
                String uriMessage_id = uri.getPathSegments().get(1);
                count = mAppDB.update("messages_header", values,
                        _ID +  " = " +uriMessage_id
                                + (!TextUtils.isEmpty(selection) ?
                                " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    // +++ CURSOR LOADERS +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public static CursorLoader createCursorLoader(Context ctx, String queryText) {
        // A null or empty queryText leaves the loader unfiltered, so all headers are returned in
        // the default order.
        String whereClause = null;
        String[] args = null;
        if (queryText != null && queryText.length() > 0) {
            whereClause = NAME_PLAYER + " like ?";
            // The text matches anywhere in the player name, e.g. "ana" binds "%ana%". Any % or _
            // typed by the user still acts as a wildcard.
            args = new String[] {"%" + queryText + "%"};
        }
        return new CursorLoader(ctx, CONTENT_URI, null, whereClause, args, null);
    }

    /**
     * Updates the query for the passed in cursor loader.
     */
    public static void updateCursorLoader(CursorLoader loader, String queryText) {
        String whereClause = null;
        String[] args = null;
        if (queryText != null && queryText.length() > 0) {
            whereClause = NAME_PLAYER + " like ?";
            args = new String[] {"%" + queryText + "%"};
        }
        // The new selection is used from the loader's next load.
        loader.setSelection(whereClause);
        loader.setSelectionArgs(args);
    }

    // +++ HELPERS +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * Gets the timestamp of the newest message in the database.
     *
     * @param ctx
     *            The application context.
     * @return The newest timestamp, if there is at least one message.
     */
    public static String getNewestTimestamp(Context ctx) {
        // ContentResolver.query has no limit parameter, so "limit 1" rides in the sort text. The
        // builder appends it after ORDER BY.
        return getTimestamp(ctx, TIMESTAMP + " DESC limit 1");
    }

    /**
     * Gets the timestamp of the oldest message in the database.
     *
     * @param ctx
     *            The application context.
     * @return The oldest timestamp, if there is at least one message.
     */
    public static String getOldestTimestamp(Context ctx) {
        return getTimestamp(ctx, TIMESTAMP + " ASC limit 1");
    }

    /**
     * Marks the message headers of the player passed as parameter as read.
     *
     * @param ctx
     *            The application context.
     * @param idPlayer
     *            The id of the player that has the messages.
     * @return Number of affected rows.
     */
    public static int markMessageHeaderAsRead(Context ctx, int idPlayer){
        // Every header row of this player is marked, not only one. The update goes through the
        // resolver, so observers are notified.
        String selection = ID_PLAYER + "='" + idPlayer + "'";
        ContentValues value = new ContentValues();
        value.put(IS_READ,1);
        return ctx.getContentResolver().update(CONTENT_URI, value, selection, null);
    }

    /**
     * Gets the timestamp of the first message in the database with
     * specified ordering and limits.
     *
     * @param ctx
     *            The application context.
     * @param orderBy
     *            The query order by.
     * @return The timestamp, if there is at least one message.
     */
    private static String getTimestamp(Context ctx, String orderBy) {
        String result = null;
        ContentResolver cr = ctx.getContentResolver();
        Cursor c = cr.query(CONTENT_URI,
                new String [] { TIMESTAMP },
                null,
                null,
                orderBy);
        // With no rows this returns null.
        if (c.moveToNext()) {
            result = c.getString(0);
        }
        c.close();
        return result;
    }

    /**
     * Deletes all message headers.
     *
     * @param ctx
     *            The context to be used for content resolution.
     */
    public static void deleteHeaders(Context ctx) {
        ctx.getContentResolver().delete(CONTENT_URI, null, null);
    }

    // +++ CONVERSION FUNCTIONS +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * Creates and initializes a message DTO and all the subsequent objects
     * to contain a message + player data.
     *
     * @param c             Cursor
     * @return MessageDTO   Message created from the Cursor
     */
    public static MessageDTO messageFromCursor(Cursor c) {
        // The two-argument overload writes into getPlayer(), so the PlayerDTO must exist before it
        // is called.
        MessageDTO message = new MessageDTO();
        message.setPlayer(new PlayerDTO());
        messageFromCursor(c, message);
        return message;
    }

    /**
     * Builds a message DTO and all the subsequent objects
     * to contain a message + player data.
     *
     * @param c             Cursor
     * @param inoutMessage  MessageDTO that will be completed
     */
    public static void messageFromCursor(Cursor c,MessageDTO inoutMessage) {
        // Every column read here must be in the cursor, and the cursor must be on a row. A null
        // projection satisfies the first condition.
        inoutMessage.setId(c.getInt(c.getColumnIndex(ID_MESSAGE)));
        inoutMessage.setMessageType(c.getInt(c.getColumnIndex(TYPE)));
        inoutMessage.setMessageInfoType(c.getInt(c.getColumnIndex(INFO_TYPE)));
        inoutMessage.setTimeAgo(c.getString(c.getColumnIndex(TIMESTAMP)));
        inoutMessage.setSendDirection(c.getInt(c.getColumnIndex(SEND_DIRECTION)));
        // Any non-zero is_read value counts as read.
        inoutMessage.setIsRead(c.getInt(c.getColumnIndex(IS_READ)) != 0);
        inoutMessage.setMessageText(c.getString(c.getColumnIndex(TEXT)));
        // id_player goes into both the message and its player DTO.
        inoutMessage.setIdPlayer(c.getInt(c.getColumnIndex(ID_PLAYER)));


        PlayerDTO player = inoutMessage.getPlayer();
        player.setId(c.getInt(c.getColumnIndex(ID_PLAYER)));
        player.setCompleteName(c.getString(c.getColumnIndex(NAME_PLAYER)));
        player.setThumbnailPhoto(c.getString(c.getColumnIndex(THUMBNAIL_PLAYER)));
    }


    /**
     * Converts a MessageDTO object to ContentValues.
     * @param it The message to convert.
     * @return ContentValues. Null if the message is not specified.
     */
    public static ContentValues messageToContentValues(MessageDTO it){
        // _ID is not set; SQLite assigns the row id on insert. When it is non-null, its player
        // must be non-null too.
        ContentValues values = null;
        if (it != null) {
            values = new ContentValues();
            values.put(ID_MESSAGE, it.getId());
            values.put(TYPE, it.getMessageType());
            values.put(INFO_TYPE, it.getMessageInfoType());
            values.put(TIMESTAMP, it.getTimeAgo());
            values.put(SEND_DIRECTION, it.getSendDirection());
            // The boolean is stored as 1 or 0, matching the != 0 test on read.
            values.put(IS_READ, it.getIsRead() ? 1 : 0);
            values.put(TEXT, it.getMessageText());
            values.put(ID_PLAYER, it.getPlayer().getId());
            values.put(NAME_PLAYER, it.getPlayer().getCompleteName());
            values.put(THUMBNAIL_PLAYER, it.getPlayer().getThumbnailPhoto());
        }
        return values;
    }
}
