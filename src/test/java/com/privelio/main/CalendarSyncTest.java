package com.privelio.main;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privelio.standin.Device;
import com.privelio.standin.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the Settings screen: the calendars shown, the default calendar, and sync. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {
    private static final Account ACCOUNT = new Account(Device.ACCOUNT, "com.google");
    private Context context;
    private long calendarId;
    private int year;

    @Before
    public void phone() {
        context = RuntimeEnvironment.getApplication();
        calendarId = Device.setUp();
        prefs().edit().putBoolean("HL_initial_setup", true).putString("HL_sync_calendar_id", calendarId + "/").commit();
        // December events for the current year land on pages that the launch loads.
        year = Calendar.getInstance().get(Calendar.YEAR);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("PriveLio", Context.MODE_PRIVATE);
    }

    private static ShadowContentResolver.Status sync() {
        // The last argument creates the status record if missing, so a count of 0 can be read when
        // no sync was asked for.
        return ShadowContentResolver.getStatus(ACCOUNT, "com.android.calendar", true);
    }

    /** Opens Settings from the main menu, as the user does. */
    private static ActivityController<ConfigActivity> openSettings(Activity main) {
        // Menu item 0 is Settings; its intent is taken from the main activity and built into a
        // fully set-up ConfigActivity.
        shadowOf(main).clickMenuItem(0);
        return Robolectric.buildActivity(ConfigActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps a row of the Settings list. */
    private static void tap(ConfigActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches by identity against the Preference found for the key, so a row is found only
            // if that same preference is in the list.
            if (adapter.getItem(i) == settings.findPreference(key)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Presses a dialog button; the dialog hands the click to its listener through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void calendarsToShowAndTheDefaultCalendarAreChosenInSettings() throws Exception {
        ContentValues work = new ContentValues();
        work.put("name", "Work");
        work.put("account_name", Device.ACCOUNT);
        work.put("_id", calendarId + 10); // the phone's calendar id is a part of this one
        // The id comes back from the insert URI.
        long workId = Long.parseLong(context.getContentResolver().insert(Device.CALENDARS, work).getLastPathSegment());
        ContentValues review = new ContentValues();
        review.put("calendar_id", workId);
        review.put("title", "Review");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.DECEMBER, 8, 11, 0);
        review.put("dtstart", c.getTimeInMillis());
        // One hour after the start, in milliseconds.
        review.put("dtend", c.getTimeInMillis() + 3600000);
        context.getContentResolver().insert(Device.EVENTS, review);
        ActivityController<ConfigActivity> controller = openSettings(Launcher.launch().get());
        ConfigActivity settings = controller.get();

        tap(settings, "google_sync_calendar_name");
        AlertDialog dialog = dialog();
        ListView items = dialog.getListView();
        // Position 0 is the phone calendar and position 1 is Work.
        assertEquals(2, items.getCount());
        assertEquals("Work", items.getItemAtPosition(1));
        items.performItemClick(null, 1, 1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Both chosen calendar ids are kept, each followed by "/".
        assertEquals(calendarId + "/" + workId + "/", CalendarGlobals.syncCalendarIds);
        // Every month is reloaded, December too.
        assertEquals("Review", ((Duty) CalendarGlobals.monthPages[11].days.get(7).schedules.get(0)).getTitle());

        // The default calendar is chosen from a single-choice list; picking Work shows its name in
        // a toast.
        tap(settings, "google_sync_calendar_default_calendar");
        dialog = dialog();
        dialog.getListView().performItemClick(null, 1, 1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Work", ShadowToast.getTextOfLatestToast());

        tap(settings, "google_sync_calendar_name");
        // Idling lets the reopened list apply the ticks of the current choice before position 0 is
        // clicked to untick it.
        shadowOf(Looper.getMainLooper()).idle(); // the list shows its ticks
        dialog().getListView().performItemClick(null, 0, 0);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        tap(settings, "google_sync_calendar_name");
        // Reopening shows the phone calendar as unticked.
        assertFalse(settings.calendarChecked[0]);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        // The values checked below are read from preferences only after Settings has paused and
        // stopped.
        controller.pause().stop();
        assertEquals(workId + "/", prefs().getString("HL_sync_calendar_id", null));
        // The default calendar id is stored as an int.
        assertEquals(workId, prefs().getInt("HL_sync_calendar_default_push_id", -1));
        assertEquals("Work", prefs().getString("HL_sync_calendar_name", null));
    }

    @Test
    public void launchSyncsWhenSyncAndSyncOnLoadAreOn() throws Exception {
        prefs().edit().putBoolean("HL_auto_sync", true).putBoolean("HL_sync_on_load", true).commit();
        Launcher.launch();
        assertEquals(1, sync().syncRequests);
    }

    @Test
    public void launchDoesNotSyncWithSyncOnLoadOff() throws Exception {
        prefs().edit().putBoolean("HL_auto_sync", true).putBoolean("HL_sync_on_load", false).commit();
        Launcher.launch();
        assertEquals(0, sync().syncRequests);
    }

    @Test
    public void addingAScheduleWritesItToTheProviderAndSyncsIt() throws Exception {
        // Sync on load is off so the launch itself makes no request, leaving the add as the only
        // source of the one request counted.
        prefs().edit().putBoolean("HL_auto_sync", true).putBoolean("HL_sync_on_load", false)
                .putBoolean("HL_sync_on_off", true).commit();
        Activity main = Launcher.launch().get();
        // January 10 on the first month page.
        ScheduleManager day = CalendarGlobals.monthPages[0].days.get(9);
        Duty duty = new Duty();
        duty.setDay(day);
        duty.setTitle("Lunch");
        duty.setTimeRange(12, 0, 13, 0);
        duty.setDateTime(-1, -1, -1, -1, -1);
        // The calendar to write to is passed in the priority field.
        duty.setPriority((int) calendarId);
        day.addSchedule(main, CalendarGlobals.database, duty, false);

        try (Cursor events = context.getContentResolver().query(Device.EVENTS, new String[] {"_id", "title"}, null, null, null)) {
            assertTrue(events.moveToFirst());
            assertEquals("Lunch", events.getString(1));
            // The schedule's reminder is set from the new provider event id plus 2615.
            assertEquals(events.getInt(0) + 2615, duty.getReminder());
        }
        assertEquals(1, sync().syncRequests);
        // The request carries the upload extra, so the new event is pushed out.
        assertTrue(sync().syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD));
    }

    @Test
    public void syncNowRequestsASyncAndClosesSettings() throws Exception {
        ConfigActivity settings = openSettings(Launcher.launch().get()).get();
        tap(settings, "sync_now");
        assertEquals(1, sync().syncRequests);
        assertTrue(sync().syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
        assertEquals("Begin to syncing with Google Calendar", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void syncOptionsAreSavedOnOkOnlyEachUnderItsOwnKey() throws Exception {
        prefs().edit().putBoolean("HL_auto_sync", true).putBoolean("HL_sync_on_load", true)
                .putBoolean("HL_week_number", true).putBoolean("HL_sync_on_off", false).commit();
        ActivityController<ConfigActivity> controller = openSettings(Launcher.launch().get());
        ConfigActivity settings = controller.get();
        // Order matches the three checkboxes of the sync type dialog: sync on load, week numbers,
        // sync after adding.
        int[] boxes = {R.id.sync_on_load_check, R.id.week_numbers_check, R.id.sync_after_add_check};

        tap(settings, "google_sync_type");
        AlertDialog dialog = dialog();
        boolean[] shown = new boolean[3];
        for (int i = 0; i < 3; i++) {
            CheckBox box = dialog.findViewById(boxes[i]);
            shown[i] = box.isChecked();
            box.performClick();
        }
        // The boxes start from the stored preferences: on, on, off.
        assertTrue(shown[0] && shown[1] && !shown[2]);
        // Cancel after toggling all three leaves the globals as stored.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(CalendarGlobals.syncOnLoad && CalendarGlobals.showWeekNumbers && !CalendarGlobals.syncAfterAdd);

        tap(settings, "google_sync_type");
        // A fresh dialog shows stored values again, so clicking boxes 1 and 2 turns week numbers
        // off and sync after adding on.
        dialog = dialog();
        ((CheckBox) dialog.findViewById(boxes[1])).performClick();
        ((CheckBox) dialog.findViewById(boxes[2])).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(CalendarGlobals.syncOnLoad && !CalendarGlobals.showWeekNumbers && CalendarGlobals.syncAfterAdd);

        controller.pause().stop();
        // Reloading from preferences after Settings stops shows each box was saved under its own
        // key.
        SettingsStore.load(context);
        assertTrue(CalendarGlobals.syncOnLoad && !CalendarGlobals.showWeekNumbers && CalendarGlobals.syncAfterAdd);
    }
}
