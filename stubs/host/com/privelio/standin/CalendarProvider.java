/*
 * Stand-in for the Android calendar provider (authority com.android.calendar), the system app that
 * holds the phone's calendars and events. Robolectric has none, so the start and the tests register
 * this small SQLite-backed ContentProvider in its place. It serves the two tables the app reads and
 * writes, with the columns the app uses: calendars (_id, name, account_name) and events (_id,
 * calendar_id, title, eventLocation, description, dtstart, dtend, allDay, deleted, duration, rrule,
 * rdate, eventTimezone). content://com.android.calendar/<table> and /<table>/<id> are accepted.
 */
package com.privelio.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "calendar_provider.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " account_name TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
                        + " title TEXT, eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER,"
                        + " allDay INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, duration TEXT, rrule TEXT,"
                        + " rdate TEXT, eventTimezone TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table a URI names, and the row id when the URI ends with one (else -1). */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("calendars") && !table.equals("events")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(helper.getReadableDatabase(), projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
    }

    /**
     * Any values are accepted in this stub; the Android calendar provider rejects an event insert
     * without calendar_id or eventTimezone.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /**
     * Changes no row and returns 0 in this stub, unlike the Android calendar provider, which
     * updates the matching rows and returns their count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
