/*
 * Stand-in for the phone the app runs on, under Robolectric: a Google account and the calendar
 * provider (a system app) holding one calendar for that account, as a phone with an account has.
 * The start and the tests call setUp() before the app's launcher activity is created.
 */
package com.privelio.standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    public static final String ACCOUNT = "user@example.com";
    public static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
    public static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    private Device() {
    }

    /** Registers the account and the calendar provider with one calendar; returns that calendar's id. */
    public static long setUp() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(context)).addAccount(new Account(ACCOUNT, "com.google"));
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        ContentValues calendar = new ContentValues();
        calendar.put("name", ACCOUNT);
        calendar.put("account_name", ACCOUNT);
        Uri uri = context.getContentResolver().insert(CALENDARS, calendar);
        return Long.parseLong(uri.getLastPathSegment());
    }
}
