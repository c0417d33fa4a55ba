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

import com.solvezo.solvezo.constants.YWPEnums;
import com.solvezo.solvezo.sgen.model.dto.MessageDTO;
import com.solvezo.solvezo.sgen.model.dto.PlayerDTO;

import java.util.HashMap;

/**
 * Content provider over the player_message table. It uses the same URI shape and notification
 * rules as the headers provider, under its own authority.
 */
public class PlayerMessagesProvider extends ContentProvider{

    // Constant to identify the requested operation
    private static final int MESSAGES = 1;
    private static final int MESSAGE_ID = 2;

    /**
     * AUTHORITY is a compile-time constant, so reading it here before its declaration sees the
     * full string.
     */
    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PlayerMessagesProvider.AUTHORITY, "messages", MESSAGES);
        // Only a numeric last segment matches, and the handlers use it as the _id value.
        uriMatcher.addURI(PlayerMessagesProvider.AUTHORITY, "messages/#", MESSAGE_ID);
    }

    // DATABASE ATTRIBUTES ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    // Database
    private SQLiteDatabase mAppDB;

    // DATABASE TABLE ATTRIBUTES ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    public static final String AUTHORITY = "com.solvezo.solvezo.providers.PlayerMessage";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/messages");


    // Contract of the table
    public static final String _ID = "_id";
    public static final String ID_MESSAGE = "id_message";
    public static final String TYPE = "message_type";
    public static final String INFO_TYPE = "message_info_type";
    public static final String TIMESTAMP = "timestamp";
    public static final String TEXT = "text";
    public static final String ID_PLAYER_SENDER = "id_player_sender";
    public static final String ID_PLAYER_RECEIVER = "id_player_receiver";
    public static final String NAME_PLAYER = "name_player";
    public static final String THUMBNAIL_PLAYER = "thumbnail_player";
    public static final String SEND_DIRECTION = "send_direction";
    public static final String IS_READ = "is_read";

    /**
     * Columns missing from this map cannot be requested through query(), and a null projection
     * returns all of them.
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
        sProjectionMap.put(ID_PLAYER_SENDER, ID_PLAYER_SENDER);
        sProjectionMap.put(ID_PLAYER_RECEIVER, ID_PLAYER_RECEIVER);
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
        qb.setTables("player_message");

        switch (uriMatcher.match(uri)) {
            case MESSAGES: {
                qb.setProjectionMap(sProjectionMap);
                break;
            }
            case MESSAGE_ID: {
                qb.setProjectionMap(sProjectionMap);
                qb.appendWhere( _ID + "=" + uri.getPathSegments().get(1));
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // If no sort order is specified use the default
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // Messages default to oldest-first order.
            orderBy = TIMESTAMP + " ASC";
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
            case MESSAGES:
                mime = "vnd.android.cursor.dir/" + AUTHORITY;
                break;
            case MESSAGE_ID:
                mime = "vnd.android.cursor.item/" + AUTHORITY;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return mime;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // A -1 return from insert becomes an SQLException. The row always goes into
        // player_message, whatever the uri path.
        long rowID = mAppDB.insert("player_message", null /* nullColumnHack */, values);
        /* If record is added successfully */
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            // Cursors on CONTENT_URI are notified too, since the row URI is a descendant.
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
            case MESSAGES:
                count = mAppDB.delete("player_message", selection, selectionArgs);
                break;
            case MESSAGE_ID:
                String uriMessage_id = uri.getPathSegments().get(1);
                // The parentheses keep an "a OR b" selection, like the one built by
                // deleteMessages, bound by the id test.
                count = mAppDB.delete("player_message",
                        _ID +  " = " +uriMessage_id
                                + (!TextUtils.isEmpty(selection) ?
                                " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }
        // Observers are notified even when the count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)){
            case MESSAGES:
                count = mAppDB.update("player_message", values, selection, selectionArgs);
                break;
            case MESSAGE_ID:
                String uriMessage_id = uri.getPathSegments().get(1);
                count = mAppDB.update("player_message", values,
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

    public static CursorLoader createCursorLoader(Context ctx, int  idPlayer) {
        String whereClause = null;
        String[] args = null;
        // An idPlayer of 0 or less means no filter, so every message is loaded.
        if(idPlayer > 0){
            // A message belongs to the player's thread whether they sent it or received it.
            whereClause = ID_PLAYER_SENDER + " = ? OR " + ID_PLAYER_RECEIVER + " = ?";
            // The same id is bound twice, once for each placeholder.
            args = new String[] {String.valueOf(idPlayer),String.valueOf(idPlayer)};
        }

        return new CursorLoader(ctx, CONTENT_URI, null, whereClause, args, null);
    }

    // +++ HELPERS +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * Gets the timestamp of the newest message in the database.
     *
     * @param ctx
     *            The application context.
     * @return The newest timestamp, if there is at least one message.
     */
    public static String getNewestTimestamp(Context ctx,int idPlayer) {
        // "limit 1" is carried inside the sort text, which the builder places after ORDER BY.
        return getTimestamp(ctx, idPlayer, TIMESTAMP + " DESC limit 1");
    }

    /**
     * Gets the timestamp of the oldest message in the database.
     *
     * @param ctx
     *            The application context.
     * @return The oldest timestamp, if there is at least one message.
     */
    public static String getOldestTimestamp(Context ctx, int idPlayer) {
        return getTimestamp(ctx, idPlayer, TIMESTAMP + " ASC limit 1");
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
    private static String getTimestamp(Context ctx, int idPlayer, String orderBy) {
        String result = null;
        ContentResolver cr = ctx.getContentResolver();
        // Unlike the loader and delete paths, there is no idPlayer > 0 check. An id of 0 matches
        // only rows whose sender or receiver is 0.
        String where = ID_PLAYER_SENDER + " = ? OR " + ID_PLAYER_RECEIVER + " = ?";
        String[] args = {String.valueOf(idPlayer),String.valueOf(idPlayer)};
        Cursor c = cr.query(CONTENT_URI,
                new String [] { TIMESTAMP },
                where,
                args,
                orderBy);
        // This stays null when the player has no messages.
        if (c.moveToNext()) {
            result = c.getString(0);
        }
        c.close();
        return result;
    }

    /**
     * Deletes specific or all messages.
     * @param ctx The context to be used for content resolution.
     */
    public static void deleteMessages(Context ctx, int idPlayer) {
        String where = null;
        String[] args = null;

        // An idPlayer of 0 or less deletes every message.
        if(idPlayer > 0){
            where = ID_PLAYER_SENDER + " = ? OR " + ID_PLAYER_RECEIVER + " = ?";
            args = new String[] {String.valueOf(idPlayer),String.valueOf(idPlayer)};
        }
        ctx.getContentResolver().delete(CONTENT_URI, where, args);
    }

    // +++ CONVERSION FUNCTIONS +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * Creates and initializes a message DTO and all the subsequent objects
     * to contain a message + player data.
     *
     * @param c             Cursor
     * @return MessageDTO  Message created from the Cursor
     */
    public static MessageDTO messageFromCursor(Cursor c, int idPlayer) {
        // The filling overload writes into getPlayer(), so the PlayerDTO is created first.
        MessageDTO message = new MessageDTO();
        message.setPlayer(new PlayerDTO());
        messageFromCursor(c, idPlayer, message);
        return message;
    }

    /**
     * Gets time ago from a cursor
     * @param c Cursor
     * @return time ago
     */
    public static String getTimeAgoFromCursor(Cursor c)
    {
        // The cursor must include the timestamp column and be positioned on a row.
        return c.getString(c.getColumnIndex(TIMESTAMP));
    }

    /**
     * Builds a message DTO and all the subsequent objects
     * to contain a message + player data.
     *
     * @param c             Cursor
     * @param inoutMessage  MessageDTO that will be completed
     */
    public static void messageFromCursor(Cursor c, int idPlayer, MessageDTO inoutMessage){
        // The cursor must carry all columns read here, and idPlayer must be the id the thread is
        // viewed from.
        inoutMessage.setId(c.getInt(c.getColumnIndex(ID_MESSAGE)));
        inoutMessage.setMessageType(c.getInt(c.getColumnIndex(TYPE)));
        inoutMessage.setMessageInfoType(c.getInt(c.getColumnIndex(INFO_TYPE)));
        inoutMessage.setTimeAgo(c.getString(c.getColumnIndex(TIMESTAMP)));
        inoutMessage.setIsRead(c.getInt(c.getColumnIndex(IS_READ)) != 0);
        inoutMessage.setMessageText(c.getString(c.getColumnIndex(TEXT)));

        int idSender = c.getInt(c.getColumnIndex(ID_PLAYER_SENDER));
        // Direction is derived, not stored. With idPlayer 7, a message from sender 3 gets Received
        // and a message from sender 7 gets Sent.
        inoutMessage.setSendDirection((idSender != idPlayer)? YWPEnums.MessageSendDirection.Received : YWPEnums.MessageSendDirection.Sent);
        inoutMessage.setIdPlayer(idSender);

        PlayerDTO player = inoutMessage.getPlayer();
        // The player is always the sender, even for messages idPlayer sent. The receiver column is
        // not read.
        player.setId(idSender);
        player.setCompleteName(c.getString(c.getColumnIndex(NAME_PLAYER)));
        player.setThumbnailPhoto(c.getString(c.getColumnIndex(THUMBNAIL_PLAYER)));
    }


    /**
     * Converts a MessageDTO object to ContentValues.
     * @param it The message to convert.
     * @param sender The sender of the message
     * @param receiver The receiver of the message
     * @return ContentValues. Null if the message is not specified.
     */
    public static ContentValues messageToContentValues(MessageDTO it, PlayerDTO sender, PlayerDTO receiver){
        // Send direction and is_read are not written; direction is recomputed on read. Name and
        // thumbnail come from the sender. When it is non-null, sender and receiver must be
        // non-null as well.
        ContentValues values = null;
        if (it != null) {
            values = new ContentValues();
            values.put(ID_MESSAGE, it.getId());
            values.put(TYPE, it.getMessageType());
            values.put(INFO_TYPE, it.getMessageInfoType());
            values.put(TIMESTAMP, it.getTimeAgo());
            values.put(TEXT, it.getMessageText());
            values.put(ID_PLAYER_SENDER, sender.getId());
            values.put(ID_PLAYER_RECEIVER, receiver.getId());
            values.put(NAME_PLAYER, sender.getCompleteName());
            values.put(THUMBNAIL_PLAYER, sender.getThumbnailPhoto());
        }
        return values;
    }
}
