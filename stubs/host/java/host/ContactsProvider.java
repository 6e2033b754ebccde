/*
 * Keeps contacts and their phone rows in an in-memory SQLite database. It answers queries on only
 * the Contacts and Phone content URIs, and it deletes only through lookup URIs.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. The start and the tests register it; the app's manifest does not. It keeps contacts and
 * their phone numbers in SQLite and answers the Contacts and Phone queries the app makes, and
 * deletes a contact through its lookup URI.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (" + Contacts._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Contacts.DISPLAY_NAME + " TEXT, " + Contacts.HAS_PHONE_NUMBER + " INTEGER, "
                        + Contacts.PHOTO_URI + " TEXT, " + Contacts.LOOKUP_KEY + " TEXT)");
                db.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Phone.CONTACT_ID + " INTEGER, " + Phone.NUMBER + " TEXT, " + Phone.TYPE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Adds a contact with its mobile numbers, as the phone's own contacts app would. */
    public long addContact(String name, List<String> numbers) {
        ContentValues contact = new ContentValues();
        contact.put(Contacts.DISPLAY_NAME, name);
        contact.put(Contacts.HAS_PHONE_NUMBER, numbers.isEmpty() ? 0 : 1);
        long id = db.insert("contacts", null, contact);
        contact.clear();
        contact.put(Contacts.LOOKUP_KEY, "lookup" + id);
        db.update("contacts", contact, Contacts._ID + " = ?", new String[]{String.valueOf(id)});
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, id);
            phone.put(Phone.NUMBER, number);
            phone.put(Phone.TYPE, String.valueOf(Phone.TYPE_MOBILE));
            db.insert("phones", null, phone);
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!uri.toString().startsWith(Contacts.CONTENT_LOOKUP_URI.toString())) {
            throw new UnsupportedOperationException("delete " + uri);
        }
        String[] lookupKey = {uri.getLastPathSegment()};
        db.delete("phones", Phone.CONTACT_ID + " IN (SELECT " + Contacts._ID + " FROM contacts WHERE "
                + Contacts.LOOKUP_KEY + " = ?)", lookupKey);
        return db.delete("contacts", Contacts.LOOKUP_KEY + " = ?", lookupKey);
    }

    private static String table(Uri uri) {
        if (uri.equals(Contacts.CONTENT_URI)) {
            return "contacts";
        } else if (uri.equals(Phone.CONTENT_URI)) {
            return "phones";
        }
        throw new UnsupportedOperationException("query " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Every insert through the resolver throws here, unlike the Android contacts provider,
        // which accepts inserts. Rows come only from addContact.
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }
}
