/*
 * Keeps hidden contacts in one SQLite table, one row per contact. All of a contact's phone numbers
 * are joined by commas in one text column, and their type codes are joined the same way in
 * another. insertContact writes a row, deleteContact removes rows by exact name, and
 * getHiddenContacts reads every row back into Contact objects, pairing the n-th number with the
 * n-th type. Each method opens the database itself and closes it after its work. A schema version
 * change drops the table, with its data, and builds it again.
 */
package com.dm.apps.hidephonenumber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dm.apps.hidephonenumber.classes.Contact;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "db_contacts.db";
    /**
     * Raising this makes onUpgrade run, which discards all stored rows.
     */
    private static int DATABASE_VERSION = 1;

    private static String TABLE_NAME = "hiddenContacts";

    /**
     * KEY_ID is the table's own autoincrement key; ID is a separate text column the caller fills,
     * and it need not be unique.
     */
    private static String KEY_ID = "_id";
    private static String ID = "id";
    private static String CONTACT_NAME = "contactName";
    private static String CONTACT_PIC = "contactPic";
    private static String CONTACT_NUM = "contactNum";
    private static String CONTACT_TYPE = "contactType";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created; every contact field is stored as
        // text.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                ID + " TEXT," +
                CONTACT_NAME + " TEXT," +
                CONTACT_PIC + " TEXT," +
                CONTACT_NUM + " TEXT," +
                CONTACT_TYPE + " TEXT" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * numbers and numberTypes must be comma-joined lists of equal length, because
     * getHiddenContacts pairs them by position. insertOrThrow raises SQLException on failure, and
     * close is then skipped.
     */
    public void insertContact(String id, String name, String pic, String numbers, String numberTypes) {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(CONTACT_NAME, name);
        values.put(CONTACT_PIC, pic);
        values.put(CONTACT_NUM, numbers);
        values.put(CONTACT_TYPE, numberTypes);

        SQLiteDatabase db = this.getWritableDatabase();
        db.insertOrThrow(TABLE_NAME, null, values);
        Log.e("db.info", "values added to database");
        db.close();
    }

    /**
     * Deletes every row whose name equals the argument exactly, so duplicate names go together; no
     * match deletes nothing.
     */
    public void deleteContact(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, CONTACT_NAME + "=?", new String[]{name});
        db.close();
    }

    public ArrayList<Contact> getHiddenContacts() {
        ArrayList<Contact> hiddenContact = new ArrayList<Contact>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Returns all columns of all rows, in no specified order, since no ordering is given.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);

        while (c.moveToNext()) {
            // A NULL number or type column comes back as a null String, which would make the split
            // below throw.
            String id = c.getString(c.getColumnIndex(ID));
            String name = c.getString(c.getColumnIndex(CONTACT_NAME));
            String pic = c.getString(c.getColumnIndex(CONTACT_PIC));
            String number = c.getString(c.getColumnIndex(CONTACT_NUM));
            String type = c.getString(c.getColumnIndex(CONTACT_TYPE));

            // numbers and their types are stored as comma separated lists
            // Types are read at the same index as numbers. Types hold no commas, so their count is
            // the number count, and a pause comma in a number is kept in the last one. An empty
            // number string splits to one empty entry.
            String[] typeSplitted = type.split(",");
            // The type count caps the split. With types "2,2", numbers "5551234,777" give two
            // entries and numbers "1,2,3" give "1" and "2,3". A single number "555" gives one
            // entry, and the extra type is ignored.
            String[] numSplitted = number.split(",", typeSplitted.length);
            int numSplittedLength = numSplitted.length;
            int typeSplittedLength = typeSplitted.length;

            Contact contact = new Contact();
            contact.setId(id);
            contact.setName(name);
            contact.setPhoto(pic);
            // numSplitted is never empty and never longer than typeSplitted, so typeSplitted[i] is
            // always in range; both branches do the same pairing.
            if (numSplittedLength == 1) {
                contact.addNumber(numSplitted[0], typeSplitted[0]);
            } else if (numSplittedLength > 1) {
                for (int i = 0; i < numSplittedLength; i++) {
                    contact.addNumber(numSplitted[i], typeSplitted[i]);
                }
            }

            hiddenContact.add(contact);
        }
        Log.e("Records", "" + c.getCount());
        c.close();
        db.close();

        return hiddenContact;
    }
}
