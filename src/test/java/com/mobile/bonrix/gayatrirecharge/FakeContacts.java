/*
 * Serves a fixed phone book through a ContentProvider registered at the contacts authority, so
 * contact lookups in the app read the rows set by install. install replaces the static list and
 * registers the provider; query ignores the URI, projection, selection and sort order and returns
 * every contact as a row of display name and number. The write methods change nothing.
 */
package com.mobile.bonrix.gayatrirecharge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/** The phone book for the tests: a provider at the contacts authority that lists the given contacts. */
public class FakeContacts extends ContentProvider {

    /**
     * Static so the provider instance that Robolectric creates sees what install set; nothing here
     * clears it between tests.
     */
    static String[][] contacts = {};

    /** Installs the phone book; each contact is a name and a number. */
    public static void install(String[]... nameAndNumber) {
        contacts = nameAndNumber;
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Each contact must hold exactly two values, name then number, or addRow throws.
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        for (String[] contact : contacts) {
            cursor.addRow(contact);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
