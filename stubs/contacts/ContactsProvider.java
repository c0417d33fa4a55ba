// Stand-in for the device's contacts provider (ContactsContract, authority "com.android.contacts"), which under
// Robolectric is the host's and holds nothing: a plain provider that keeps the e-mail rows given to it (inserted
// at CommonDataKinds.Email.CONTENT_URI) in an in-memory SQLite table and answers the contact screens' queries
// of that URI. Tests register it with Robolectric.setupContentProvider(ContactsProvider.class,
// ContactsContract.AUTHORITY); the app's manifest does not name it.
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;

public class ContactsProvider extends ContentProvider {
    private static final String EMAILS = "emails";

    private SQLiteDatabase mDatabase;

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE " + EMAILS + " (" + Email._ID + " INTEGER PRIMARY KEY, "
                + Email.CONTACT_ID + " INTEGER, " + Contacts.DISPLAY_NAME + " TEXT, " + Email.PHOTO_ID + " INTEGER, "
                + Email.DATA + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDatabase.query(EMAILS, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mDatabase.insert(EMAILS, null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
