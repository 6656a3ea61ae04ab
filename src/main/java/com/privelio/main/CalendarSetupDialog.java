/*
 * Shows the setup dialogs built on the simple_spinner layout. The constructor offers
 * HolidayLoader.countryNames with the country listeners. loadCalendarList reads the device's
 * calendars and offers their names with the calendar listeners. Calendar names and ids sit in
 * static parallel vectors, so a spinner position maps to an id.
 */
package com.privelio.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Vector;

public final class CalendarSetupDialog {
    static int selectedIndex = 0;
    private static Vector calendarNames = new Vector<String>();
    /**
     * Parallel to calendarNames: entry i in both comes from the same cursor row, which is also
     * position i in the calendar spinner. It is static and package-visible, so it can be read
     * without an instance.
     */
    static Vector calendarIds = new Vector<String>();

    static int pendingCount = 0;

    public CalendarSetupDialog() {
        View view = CalendarGlobals.mainActivity.getLayoutInflater().inflate(R.layout.simple_spinner, null);
        Spinner spinner = (Spinner)view.findViewById(R.id.simple_spinner);

        spinner.setAdapter(new ArrayAdapter(CalendarGlobals.mainActivity, android.R.layout.simple_spinner_item, HolidayLoader.countryNames));
        spinner.setOnItemSelectedListener(new SetupCountrySelectListener());
        AlertDialog.Builder builder = new AlertDialog.Builder(CalendarGlobals.mainActivity);
        builder.setTitle(CalendarGlobals.mainActivity.getString(R.string.initial_setup));
        builder.setIcon(R.drawable.icon_privelio_bold);
        builder.setMessage(CalendarGlobals.mainActivity.getString(R.string.choose_a_contry));
        builder.setPositiveButton(CalendarGlobals.mainActivity.getString(R.string.confirm), new SetupCountryConfirmListener());
        builder.setNegativeButton(CalendarGlobals.mainActivity.getString(R.string.cancel), new SetupCountryCancelListener()).setView(view).show();
    }

    /**
     * Needs CalendarGlobals.mainActivity set, since it supplies the account manager, the managed
     * query and the dialog context. Any exception in the try is swallowed and the dialog is still
     * shown with whatever the vectors hold.
     */
    public static void loadCalendarList() {
        try {
            Account[] accounts = AccountManager.get(CalendarGlobals.mainActivity).getAccounts();
            // With no accounts no name is taken, and the calendars are still read.
            if (accounts.length > 0)
                CalendarGlobals.userMessage = accounts[0].name;
            String[] projection = new String[] { "_id", "name" };
            Uri calendars;

            // Build.VERSION.SDK is the API level as a string; level 8 and up use the
            // com.android.calendar authority, lower levels the older calendar authority.
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                calendars = Uri.parse("content://com.android.calendar/calendars");
            } else {
                calendars = Uri.parse("content://calendar/calendars");
            }

            // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
            // here.
            Cursor people = CalendarGlobals.mainActivity.managedQuery(calendars, projection, null, null, null);
            // The vectors are cleared only when at least one row exists, so an empty result keeps
            // the list from any earlier call.
            if (people.moveToFirst()) {
                int nameColumn = people.getColumnIndex("name");
                int idColumn = people.getColumnIndex("_id");
                calendarNames.clear();
                calendarIds.clear();

                do {
                    String name = people.getString(nameColumn);
                    String id = people.getString(idColumn);
                    calendarNames.add(name);
                    calendarIds.add(id);
                } while (people.moveToNext());
            }
        } catch (Exception exception) {
            ;
        }

        // Copied from the raw Vector into a String[] for the adapter; with nothing loaded the
        // array, and so the spinner, is empty.
        String[] names = new String[calendarNames.size()];

        for (int i = 0; i < calendarNames.size(); ++i) {
            names[i] = (String) calendarNames.get(i);
        }

        View view = CalendarGlobals.mainActivity.getLayoutInflater().inflate(R.layout.simple_spinner, null);
        Spinner spinner = (Spinner)view.findViewById(R.id.simple_spinner);
        spinner.setAdapter(new ArrayAdapter(CalendarGlobals.mainActivity, android.R.layout.simple_spinner_item, names));
        spinner.setOnItemSelectedListener(new SetupCalendarSelectListener());
        AlertDialog.Builder builder = new AlertDialog.Builder(CalendarGlobals.mainActivity);
        builder.setTitle(CalendarGlobals.mainActivity.getString(R.string.initial_setup));
        builder.setIcon(R.drawable.icon_privelio_bold);
        builder.setMessage(CalendarGlobals.mainActivity.getString(R.string.choose_a_calendar));
        builder.setPositiveButton(CalendarGlobals.mainActivity.getString(R.string.confirm), new SetupCalendarConfirmListener());
        builder.setNegativeButton(CalendarGlobals.mainActivity.getString(R.string.cancel), new SetupCalendarCancelListener()).setView(view).show();
    }
}
