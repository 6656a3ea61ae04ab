package com.privelio.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.privelio.standin.Device;
import com.privelio.standin.Launcher;
import com.privelio.standin.SyncManagerShadow;
import com.privelio.widget.CalendarDataLoader;
import com.privelio.widget.Schedule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Schedules read from the calendar provider into the month pages (and their reload on a sync), and the loader's repeat rules. */
@RunWith(RobolectricTestRunner.class)
public class CalendarProviderTest {
    private Context context;
    /**
     * Id of the phone calendar that Device.setUp creates; events go into it.
     */
    private long calendarId;
    /**
     * The current year and a 1-based month, so month pages are indexed with month - 1.
     */
    private int year, month;

    @Before
    public void phone() {
        context = RuntimeEnvironment.getApplication();
        calendarId = Device.setUp();
        // The calendar id list ends in "/" after each id, the same shape the sync test expects for
        // two calendars.
        prefs().edit().putBoolean("HL_initial_setup", true).putString("HL_sync_calendar_id", calendarId + "/").commit();
        SettingsStore.load(context);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("PriveLio", Context.MODE_PRIVATE);
    }

    /** Adds an event to the provider as the phone's calendar sync would; returns its id. */
    private long event(long calendar, String title, long start, long end, boolean allDay, String rrule) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendar);
        values.put("title", title);
        values.put("dtstart", start);
        values.put("dtend", end);
        values.put("allDay", allDay ? 1 : 0);
        values.put("rrule", rrule);
        // The provider returns the new row's URI; its last path segment is the event id.
        return Long.parseLong(context.getContentResolver().insert(Device.EVENTS, values).getLastPathSegment());
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so start and end values are exact and
        // repeatable.
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    private static long utc(int year, int month, int day) {
        // All-day events are stored at UTC midnight, so their day must be built in UTC, not local
        // time.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** The titles the month page of the shown year holds on a day. */
    private static List<String> titles(int month, int day) {
        List<String> titles = new ArrayList<>();
        // Pages and days are 0-based: month 3, day 20 reads monthPages[2].days.get(19).
        for (Object duty : CalendarGlobals.monthPages[month - 1].days.get(day - 1).schedules) {
            titles.add(((Duty) duty).getTitle());
        }
        return titles;
    }

    private static Duty duty(int month, int day, int index) {
        return (Duty) CalendarGlobals.monthPages[month - 1].days.get(day - 1).schedules.get(index);
    }

    /** The days (and start times) on which the loader lists an event in a month. */
    private String days(int year, int month, String title) {
        List<String> days = new ArrayList<>();
        for (Object o : CalendarDataLoader.loadEvents(context, year, month)) {
            Schedule e = (Schedule) o;
            if (title.equals(e.title)) {
                // Every occurrence the loader returns must lie in the month asked for; one from a
                // neighbouring month fails here.
                assertEquals(year * 100 + month, e.year * 100 + e.month);
                // All-day entries show just the day; timed ones add hour and minute unpadded, so
                // 9:00 on the 3rd reads "3 9:0".
                days.add(e.allDay ? "" + e.day : e.day + " " + e.startHour + ":" + e.startMinute);
            }
        }
        return days.toString();
    }

    @Test
    public void launchPutsTheProvidersSchedulesOnTheirDaysWithTheirColours() throws Exception {
        long meeting = event(calendarId, "Meeting", at(year, month, 3, 9, 0), at(year, month, 3, 10, 30), false, null);
        event(calendarId, "Trip", utc(year, month, 20), utc(year, month, 21), true, null);
        // Weekly on the weekday of the 4th, so not on the 3rd, 5th or 20th.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 4);
        // The Gym rule uses this weekday; the later loop checks that Gym appears on exactly the
        // days sharing it.
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        String byDay = new String[] {"SU", "MO", "TU", "WE", "TH", "FR", "SA"}[weekday - 1];
        event(calendarId, "Gym", at(year, month, 1, 18, 0), at(year, month, 1, 19, 0), false, "FREQ=WEEKLY;BYDAY=" + byDay + ";");
        // January's neighbour is February, so the Dentist event always falls in the same year as
        // the shown pages.
        int neighbour = month == 1 ? 2 : month - 1;
        event(calendarId, "Dentist", at(year, neighbour, 10, 14, 0), at(year, neighbour, 10, 15, 0), false, null);
        // Same day and month as Meeting but a year earlier; it must not reach the 3rd, which holds
        // only Meeting.
        event(calendarId, "Last year", at(year - 1, month, 3, 8, 0), at(year - 1, month, 3, 9, 0), false, null);
        // The colour the app stored for Meeting when it was added (PriveLio_daycolor, id = event id + 2615).
        SQLiteDatabase db = context.openOrCreateDatabase("PriveLio_test02.db", 0, null);
        db.execSQL("CREATE TABLE PriveLio_daycolor (id integer primary key autoincrement, color INT NOT NULL)");
        // Launch must find this row by the id derived from Meeting's event id to colour it;
        // 0xFFFF0000 gives red 1 and green 0.
        db.execSQL("INSERT INTO PriveLio_daycolor (id, color) VALUES (?, ?)", new Object[] {meeting + 2615, 0xFFFF0000});
        db.close();

        Launcher.launch();
        // Loading runs off the test thread, so the test waits for the current month's page to
        // report loaded.
        Launcher.waitFor(() -> CalendarGlobals.monthPages[month - 1].loaded);

        assertEquals(List.of("Meeting"), titles(month, 3));
        Duty duty = duty(month, 3, 0);
        // Start hour, start minute, end hour, end minute.
        assertEquals("[9, 0, 10, 30]", java.util.Arrays.toString(duty.getTimeRange()));
        assertEquals(meeting + 2615, duty.getReminder());
        assertEquals(1f, duty.red, 0);
        assertEquals(0f, duty.green, 0);
        assertEquals(List.of("Trip"), titles(month, 20));
        // An all-day schedule carries -1 as its start hour.
        assertEquals(-1, duty(month, 20, 0).getTimeRange()[0]);
        assertEquals(List.of("Dentist"), titles(neighbour, 10));
        // c still points at the current month, so this walks each of its days.
        for (int day = 1; day <= c.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            c.set(Calendar.DAY_OF_MONTH, day);
            assertEquals("day " + day, c.get(Calendar.DAY_OF_WEEK) == weekday, titles(month, day).contains("Gym"));
        }
        // selectedMonth is expected to hold the current year after launch.
        assertEquals(year, CalendarGlobals.selectedMonth);

        // A sync brings a new event and removes one; the sync manager's status change reloads the shown month.
        event(calendarId, "Synced", at(year, month, 5, 12, 0), at(year, month, 5, 13, 0), false, null);
        context.getContentResolver().delete(android.content.ContentUris.withAppendedId(Device.EVENTS, meeting), null, null);
        // The reload runs inside this call, since the assertions right after it do not wait.
        SyncManagerShadow.statusChanged(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE);
        assertEquals(List.of("Synced"), titles(month, 5));
        assertEquals(List.of(), titles(month, 3));
    }

    @Test
    public void dailyRulesEndByCountUntilOrTheYear() {
        // Three occurrences from March 30 split across two months: the 30th and 31st in March, the
        // 1st in April.
        event(calendarId, "Count", at(2025, 3, 30, 7, 0), at(2025, 3, 30, 8, 0), false, "FREQ=DAILY;COUNT=3;");
        // Every other day from April 1: 1, 3, 5, 7, 9; the 11th is past the UNTIL of April 10 at
        // midnight UTC.
        event(calendarId, "Until", at(2025, 4, 1, 7, 0), at(2025, 4, 1, 8, 0), false, "FREQ=DAILY;INTERVAL=2;UNTIL=20250410T000000Z;");
        // An endless rule starting in 2026 gives nothing in December 2025 and runs daily from
        // January 5.
        event(calendarId, "Later", at(2026, 1, 5, 7, 0), at(2026, 1, 5, 8, 0), false, "FREQ=DAILY;");
        assertEquals("[30 7:0, 31 7:0]", days(2025, 3, "Count"));
        assertEquals("[1 7:0]", days(2025, 4, "Count"));
        assertEquals("[1 7:0, 3 7:0, 5 7:0, 7 7:0, 9 7:0]", days(2025, 4, "Until"));
        assertEquals("[]", days(2025, 12, "Later"));
        assertTrue(days(2026, 1, "Later").startsWith("[5 7:0, 6 7:0, "));
    }

    @Test
    public void weeklyRulesRepeatOnTheirWeekdays() {
        // March 3, 2025 is a Monday, so the four occurrences are the 3rd, 5th, 10th and 12th.
        event(calendarId, "MoWe", at(2025, 3, 3, 9, 0), at(2025, 3, 3, 10, 0), false, "FREQ=WEEKLY;BYDAY=MO,WE;COUNT=4;");
        // Every other Tuesday until a day in a skipped week.
        event(calendarId, "Fortnight", at(2025, 3, 4, 9, 0), at(2025, 3, 4, 10, 0), false, "FREQ=WEEKLY;INTERVAL=2;BYDAY=TU;UNTIL=20250326;");
        assertEquals("[3 9:0, 5 9:0, 10 9:0, 12 9:0]", days(2025, 3, "MoWe"));
        // March 4 is a Tuesday; two weeks on is the 18th, and the next, April 1, is past UNTIL.
        assertEquals("[4 9:0, 18 9:0]", days(2025, 3, "Fortnight"));
        assertEquals("[]", days(2025, 4, "Fortnight"));
    }

    @Test
    public void monthlyRulesTakeTheirDayOrNthWeekday() {
        // A month without a 31st, such as April, gets no occurrence rather than a moved one.
        event(calendarId, "31st", at(2025, 1, 31, 9, 0), at(2025, 1, 31, 10, 0), false, "FREQ=MONTHLY;BYMONTHDAY=31;");
        event(calendarId, "2nd Tuesday", at(2025, 1, 14, 9, 0), at(2025, 1, 14, 10, 0), false, "FREQ=MONTHLY;BYDAY=2TU;");
        event(calendarId, "Three times", at(2025, 1, 5, 9, 0), at(2025, 1, 5, 10, 0), false, "FREQ=MONTHLY;BYMONTHDAY=5;COUNT=3;");
        assertEquals("[31 9:0]", days(2025, 3, "31st"));
        assertEquals("[]", days(2025, 4, "31st"));
        // Tuesdays in March 2025 fall on the 4th and 11th, so the second is the 11th; December
        // 2024 is before the rule starts.
        assertEquals("[11 9:0]", days(2025, 3, "2nd Tuesday"));
        assertEquals("[]", days(2024, 12, "2nd Tuesday"));
        // Count 3 from January 5 covers January, February and March only.
        assertEquals("[5 9:0]", days(2025, 3, "Three times"));
        assertEquals("[]", days(2025, 4, "Three times"));
    }

    @Test
    public void yearlyRulesShowOnlyInTheirMonthFromTheirYear() {
        // Yearly from April 15, 2024: only April shows it, and not before 2024.
        event(calendarId, "Anniversary", utc(2024, 4, 15), utc(2024, 4, 16), true, "FREQ=YEARLY;");
        assertEquals("[15]", days(2025, 4, "Anniversary"));
        assertEquals("[]", days(2025, 12, "Anniversary"));
        assertEquals("[]", days(2023, 4, "Anniversary"));
    }

    @Test
    public void singleEventsKeepTheirDaysAcrossMonthEndsAndTimeZones() {
        // A timed event spanning days is listed on each day it covers, each time with its 22:00
        // start; the year must match too.
        event(calendarId, "Conference", at(2025, 1, 30, 22, 0), at(2025, 2, 2, 8, 0), false, null);
        assertEquals("[30 22:0, 31 22:0]", days(2025, 1, "Conference"));
        assertEquals("[1 22:0, 2 22:0]", days(2025, 2, "Conference"));
        assertEquals("[]", days(2024, 1, "Conference"));
        TimeZone zone = TimeZone.getDefault();
        try {
            // In New York, midnight UTC on March 10 is the evening of the 9th, so the all-day
            // event must still land on the 10th; the zone is restored in finally for later tests.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            event(calendarId, "All day", utc(2025, 3, 10), utc(2025, 3, 11), true, null);
            assertEquals("[10]", days(2025, 3, "All day"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

}
