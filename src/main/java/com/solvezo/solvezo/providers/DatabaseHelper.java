/*
 * Creates and versions the SQLite database file "db", which holds three tables: notifications,
 * message headers and single player messages. The platform runs onCreate the first time the file
 * is opened, and runs onUpgrade when the stored version is lower than DATABASE_VERSION. Upgrading
 * drops all three tables and rebuilds them, so every local row is lost. The table-name constants
 * are what callers use, while the CREATE statements repeat the same names as literals.
 */
package com.solvezo.solvezo.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "db";

    /**
     * Must stay equal to the table name written in DATABASE_CREATE_NOTIFICATION, because queries
     * use this constant while the schema uses the literal.
     */
    public static final String DATABASE_TABLE_NOTIFICATION = "notification";

    public static final String DATABASE_TABLE_PLAYER_MESSAGES_HEADER = "messages_header";

    public static final String DATABASE_TABLE_PLAYER_MESSAGE = "player_message";

    // Autoincrement integer
    private static final String DATABASE_CREATE_NOTIFICATION =
            "CREATE table notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                       "id_notification INTEGER unique, " +
                                       "id_player INTEGER, " +
                                       "main_type INTEGER, " +
                                       "type INTEGER, " +
                                       "source_entity INTEGER, " +
                                       "target_entity INTEGER, " +
                                       "possible_actions INTEGER, " +
                                       "source_value TEXT, " +
                                       "target_value TEXT, " +
                                       "title TEXT, " +
                                       "body TEXT, " +
                                       "icon TEXT, " +
                                       "timestamp INTEGER, " +
                                       "date_created TEXT, " +
                                       "date_read TEXT, " +
                                       "date_action TEXT, " +
                                       "action_taken INTEGER, " +
                                       "action_taken_by TEXT);";

    // Autoincrement integer
    private static final String DATABASE_CREATE_PLAYER_MESSAGES_HEADER =
            "CREATE table messages_header (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "id_message INTEGER unique, " +
                    "message_type INTEGER, " +
                    "message_info_type INTEGER, " +
                    "timestamp TEXT, " +
                    "text TEXT, " +
                    "id_player INTEGER, " +
                    "name_player TEXT, " +
                    "thumbnail_player TEXT, " +
                    "send_direction INTEGER, " +
                    "is_read INTEGER);";


    // Autoincrement integer
    private static final String DATABASE_CREATE_PLAYER_MESSAGE =
            "CREATE table player_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "id_message INTEGER unique, " +
                    "message_type INTEGER, " +
                    "message_info_type INTEGER, " +
                    "timestamp TEXT, " +
                    "text TEXT, " +
                    "id_player_sender INTEGER, " +
                    "id_player_receiver INTEGER, " +
                    "name_player TEXT, " +
                    "thumbnail_player TEXT, " +
                    "send_direction INTEGER, " +
                    "is_read INTEGER);";

    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Package-private, so only classes in this package can build it; no file is opened until a
     * getReadableDatabase or getWritableDatabase call.
     */
    DatabaseHelper(Context context) {
        // A null factory gives the default cursor class; raising DATABASE_VERSION triggers
        // onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statements run in order; if one throws, the later ones are skipped and the exception
        // is only printed, not rethrown.
        try {
            Log.d("DatabaseHelper", "DATABASE_CREATE");
            db.execSQL(DATABASE_CREATE_NOTIFICATION);
            db.execSQL(DATABASE_CREATE_PLAYER_MESSAGES_HEADER);
            db.execSQL(DATABASE_CREATE_PLAYER_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("Content provider database",
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drop succeed even for a table that an earlier onCreate never made.
        db.execSQL("DROP TABLE IF EXISTS notification");
        db.execSQL("DROP TABLE IF EXISTS messages_header");
        db.execSQL("DROP TABLE IF EXISTS player_message");
        // Rebuilds the empty schema by the same path as a fresh install, so a new table has to be
        // added both to onCreate and to the drop list above.
        onCreate(db);
    }
}
