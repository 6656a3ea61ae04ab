/*
 * Exercises the three home-screen widget providers (41, 43 and 43Default) under Robolectric.
 * Calendar events go in through Device.EVENTS and birthdays and holidays into the app's own SQLite
 * tables. ShadowAppWidgetManager.createWidget then runs the provider, and getViewFor gives the
 * drawn views to assert on. Before each test, phone() points the app's sync preference at the
 * calendar Device.setUp returns and starts the feed server from src/test/resources/feeds. It also
 * creates the birthday and holiday tables and records year, month, today and firstCell, which
 * event, repeat and cell use to place data and find grid cells. Other tests cover the configure
 * screens, AlarmMethods refresh broadcasts and a month's last day.
 */
package com.privelio.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privelio.main.AlarmMethods;
import com.privelio.main.CalendarGlobals;
import com.privelio.main.HsvColorDialog;
import com.privelio.main.PriveLio_Main_Activity;
import com.privelio.main.R;
import com.privelio.standin.Device;
import com.privelio.standin.FeedServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widgets as the launcher's AppWidgetManager creates them, their configure screens and refresh alarms. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Context context;
    private ShadowAppWidgetManager widgets;
    private HttpServer weather;
    private long calendarId;
    /**
     * month is 1-based; all four come from the clock in phone(), and the last-day test recomputes
     * year, month and today after shifting the default zone.
     */
    private int year, month, today, firstCell;

    @Before
    public void phone() throws Exception {
        context = RuntimeEnvironment.getApplication();
        calendarId = Device.setUp();
        // Stored as the id plus a trailing slash, so calendar id 3 is saved as "3/".
        context.getSharedPreferences("PriveLio", Context.MODE_PRIVATE).edit().putString("HL_sync_calendar_id", calendarId + "/").commit();
        weather = FeedServer.start(new File("src/test/resources/feeds"));
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The tables the app made on its first run.
        SQLiteDatabase db = context.openOrCreateDatabase("PriveLio_test02.db", 0, null);
        db.execSQL("CREATE TABLE PriveLio_birthday (id integer primary key autoincrement, month INT NOT NULL, date INT NOT NULL, name VARCHAR(1024) NOT NULL)");
        db.execSQL("CREATE TABLE PriveLio_holiday (id integer primary key autoincrement, year INT NOT NULL, month INT NOT NULL, date INT NOT NULL, name VARCHAR(1024) NOT NULL)");
        db.close();
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so month holds 1 to 12; event and repeat subtract 1 again
        // when building dates.
        month = now.get(Calendar.MONTH) + 1;
        today = now.get(Calendar.DAY_OF_MONTH);
        // firstCell is day 1's 0-based column with Sunday first: DAY_OF_WEEK runs 1 (Sunday) to 7,
        // so a month starting on a Wednesday (4) gives 3.
        now.set(Calendar.DAY_OF_MONTH, 1);
        firstCell = now.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @After
    public void stopServer() {
        weather.stop(0);
    }

    /** Adds an event of this month to the provider; all-day ones from UTC midnight, as the provider keeps them. */
    private void event(String title, int day, int hour, int endHour, boolean allDay) {
        Calendar c = Calendar.getInstance(allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        // clear() drops the current minutes, seconds and milliseconds, so start and end are exact
        // hours; building in UTC makes an all-day dtstart UTC midnight.
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        values.put("title", title);
        values.put("dtstart", c.getTimeInMillis());
        // Lenient Calendar rolls hour 24 to midnight of the next day, so event(..., 0, 24, true)
        // spans exactly one day.
        c.set(Calendar.HOUR_OF_DAY, endHour);
        values.put("dtend", c.getTimeInMillis());
        values.put("allDay", allDay ? 1 : 0);
        context.getContentResolver().insert(Device.EVENTS, values);
    }

    /** Adds a repeating event of this month at 9:00 as a calendar sync brings it; a deleted one stays marked until the sync ends. */
    private void repeat(String title, int day, String rule, int deleted) {
        // Starts at 9:00 local on day and ends one hour later; rule is stored as written and
        // deleted as given (0 or 1).
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 9, 0);
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        values.put("title", title);
        values.put("dtstart", c.getTimeInMillis());
        values.put("dtend", c.getTimeInMillis() + 3600000);
        values.put("rrule", rule);
        values.put("deleted", deleted);
        context.getContentResolver().insert(Device.EVENTS, values);
    }

    private void row(String sql, Object... values) {
        // Opens the same database file phone() created for each statement; values bind to the ?
        // placeholders in order.
        SQLiteDatabase db = context.openOrCreateDatabase("PriveLio_test02.db", 0, null);
        db.execSQL(sql, values);
        db.close();
    }

    private String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The text of a cell's view (date, holiday or schedule mark) of the widget's 6x7 grid. */
    private TextView cell(View widget, String name, int day) {
        // The cell index is firstCell + day - 1 put into name's %02d: with firstCell 3, day 1 is
        // cell 03 and day 10 is cell 12 (widget_date12), and getIdentifier turns that name into
        // the view id at run time.
        String id = String.format(name, firstCell + day - 1);
        return widget.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }

    @Test
    public void widget41ShowsTodayItsSchedulesAndWeatherAndOpensTheApp() {
        event("Late", today, 20, 21, false);
        event("Early", today, 9, 10, false);
        event("Holiday", today, 0, 24, true);
        // Tomorrow's event is added only when today is not the month's last day, because event()
        // always builds dates in this month; the expected list follows the same choice.
        boolean tomorrowInMonth = today < Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        if (tomorrowInMonth) {
            event("Next", today + 1, 8, 9, false);
        }
        int id = widgets.createWidget(PriveLioWidgetProvider41.class, R.layout.widget_41_widget);
        View widget = widgets.getViewFor(id);

        Calendar now = Calendar.getInstance();
        // The expected header reads like "Monday, March 5", with US English day and month names.
        String date = String.format(java.util.Locale.US, "%tA, %tB %d", now, now, today);
        assertEquals(date, text(widget, R.id.widget_41_today_info));
        assertEquals("3 schedules today", text(widget, R.id.widget_41_today_info2));
        // The all-day event must come first and timed ones by start time, whatever the insert
        // order; every line ends in \r\n.
        assertEquals("[Today, All day] Holiday\r\n[Today, 09:00 ~ 10:00] Early\r\n[Today, 20:00 ~ 21:00] Late\r\n"
                + (tomorrowInMonth ? "[Tomorrow, 08:00 ~ 09:00] Next\r\n" : ""), text(widget, R.id.widget_41_schedules));
        ImageView icon = widget.findViewById(R.id.widget_41_weather_image);
        assertEquals(R.drawable.sunny, shadowOf(icon.getDrawable()).getCreatedFromResId());

        assertOpensTheApp(widget);
    }

    private static void assertOpensTheApp(View widget) {
        // Clicking the root view must start the main activity; getNextStartedActivity returns the
        // intent that click started.
        widget.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PriveLio_Main_Activity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void widget43ShowsTheMonthWithEventsBirthdaysThisYearsHolidaysAndTheScheduleBar() {
        event("Meeting", today, 9, 10, false);
        event("Call", today, 7, 8, false);
        // Party on day 1 adds to day 1's mark and appears in today's list only when today is the
        // 1st.
        event("Party", 1, 19, 20, false);
        row("INSERT INTO PriveLio_birthday (month, date, name) VALUES (?, ?, ?)", month, 2, "Kim");
        row("INSERT INTO PriveLio_holiday (year, month, date, name) VALUES (?, ?, ?, ?)", year, month, 4, "Founding");
        row("INSERT INTO PriveLio_holiday (year, month, date, name) VALUES (?, ?, ?, ?)", year - 1, month, 5, "Old");
        int id = widgets.createWidget(PriveLioWidgetProvider43.class, R.layout.widget_test_widget);
        View widget = widgets.getViewFor(id);

        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        assertEquals(months[month - 1] + " " + year, text(widget, R.id.widget_title));
        assertGrid(widget, today);
        // One ■ per event on a day: two today, and day 1 gets a third when today is the 1st and
        // also holds Meeting and Call.
        assertEquals("■■", cell(widget, "widget_day%02d_schdule", today).getText().toString());
        assertEquals(today == 1 ? "■■■" : "■", cell(widget, "widget_day%02d_schdule", 1).getText().toString());
        // The birthday on day 2 shows as ★ in the holiday cell, not as the name.
        assertEquals("★", cell(widget, "widget_day%02d_holiday", 2).getText().toString());
        assertEquals("Founding", cell(widget, "widget_day%02d_holiday", 4).getText().toString());
        // Last year's holiday on day 5 leaves that cell invisible, so only holidays of the shown
        // year count.
        assertEquals(View.INVISIBLE, cell(widget, "widget_day%02d_holiday", 5).getVisibility());
        // Today's list is ordered by start time, so Call at 07:00 precedes Meeting at 09:00 though
        // Meeting was inserted first.
        assertEquals("[Today, 07:00 ~ 08:00] Call\r\n[Today, 09:00 ~ 10:00] Meeting\r\n" + (today == 1 ? "[Today, 19:00 ~ 20:00] Party\r\n" : ""),
                text(widget, R.id.widget_schedule));
        assertOpensTheApp(widget);
    }

    /** The dates of the grid: this month's from its first weekday, today's cell green. */
    private void assertGrid(View widget, int day) {
        Calendar c = Calendar.getInstance();
        // Every day from 1 to the month's length must show its number in its cell; the cell's
        // parent for today must carry 0x6622CC22.
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            assertEquals("" + d, cell(widget, "widget_date%02d", d).getText().toString());
        }
        View todayCell = (View) cell(widget, "widget_date%02d", day).getParent();
        assertEquals(0x6622CC22, ((ColorDrawable) todayCell.getBackground()).getColor());
    }

    @Test
    public void widget43DefaultShowsTheMonthWithoutTheScheduleBar() {
        event("Meeting", today, 9, 10, false);
        row("INSERT INTO PriveLio_holiday (year, month, date, name) VALUES (?, ?, ?, ?)", year, month, 4, "Founding");
        int id = widgets.createWidget(PriveLioWidgetProvider43Default.class, R.layout.widget_42_widget);
        View widget = widgets.getViewFor(id);

        assertGrid(widget, today);
        assertEquals("■", cell(widget, "widget_day%02d_schdule", today).getText().toString());
        assertEquals("Founding", cell(widget, "widget_day%02d_holiday", 4).getText().toString());
        // This layout has no schedule list view, so the lookup must give null.
        assertEquals(null, widget.findViewById(R.id.widget_schedule));
        assertOpensTheApp(widget);
    }

    /** Each configure screen, as the home screen starts it for a new widget: colours, Apply. */
    @Test
    public void configureScreensPickColoursSaveThemSetTheRefreshAlarmAndReturnTheWidget() {
        // Each row holds the configure activity, its provider, the widget layout, the Apply button
        // id, a text view to recolour, the preference key that colour is saved under, and the
        // HL_type the refresh alarm carries.
        Object[][] screens = {
            {PriveLioWidgetConfigure41.class, PriveLioWidgetProvider41.class, R.layout.widget_41_widget, R.id.widget_41_apply,
                R.id.widget_41_today_info, "todayInfoTextColor41", "updateWidget41"},
            {PriveLioWidgetConfigure43.class, PriveLioWidgetProvider43.class, R.layout.widget_test_widget, R.id.widget_configuration_apply,
                R.id.widget_title, "titleColor", "updateWidget43"},
            {PriveLioWidgetConfigure43Default.class, PriveLioWidgetProvider43Default.class, R.layout.widget_42_widget, R.id.widget_configuration_apply,
                R.id.widget_title, "titleColor", "updateWidget43Default"},
        };
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences property = context.getSharedPreferences("PriveLioWidgetProperty", Context.MODE_PRIVATE);
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            int id = widgets.createWidget((Class) screen[1], (Integer) screen[2]);
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen[0], configure).setup();
            Activity activity = controller.get();
            View apply = activity.findViewById((Integer) screen[3]);

            // Every colour button opens the HSV dialog.
            Dialog last = null;
            // Every view with a click listener except Apply counts as a colour button;
            // assertNotSame fails if a click opens no new dialog, since getLatestDialog would
            // return the previous one.
            for (View button : clickable(activity.getWindow().getDecorView(), new ArrayList<>())) {
                if (button != apply) {
                    button.performClick();
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    assertTrue(dialog instanceof HsvColorDialog);
                    assertNotSame(last, dialog);
                    last = dialog;
                    dialog.dismiss();
                }
            }
            // Opaque red for one text: full saturation, value and alpha at hue 0, then OK.
            TextView text = activity.findViewById((Integer) screen[4]);
            text.performClick();
            HsvColorDialog dialog = (HsvColorDialog) ShadowDialog.getLatestDialog();
            // Hue 0 with saturation, value and alpha at their maxima is opaque red, 0xFFFF0000.
            for (int bar : new int[] {R.id.hue, R.id.saturation, R.id.value, R.id.alpha}) {
                SeekBar seekBar = dialog.findViewById(bar);
                seekBar.setProgress(bar == R.id.hue ? 0 : seekBar.getMax());
            }
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
            // The OK click's colour change is posted, so the main looper is idled before the text
            // colour is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0xFFFF0000, text.getCurrentTextColor());

            // Apply must save the colour under screen[5] and redraw the widget with it. It must
            // also schedule an RTC alarm repeating every 600000 ms (10 minutes) that carries
            // screen[6], and finish with RESULT_OK and the widget id.
            apply.performClick();
            assertEquals(0xFFFF0000, property.getInt((String) screen[5], 0));
            assertEquals(0xFFFF0000, ((TextView) widgets.getViewFor(id).findViewById((Integer) screen[4])).getCurrentTextColor());
            ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC, alarm.type);
            assertEquals(600000, alarm.interval);
            assertEquals(screen[6], shadowOf(alarm.operation).getSavedIntent().getStringExtra("HL_type"));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Depth-first walk adding each view that has a click listener, parent before children, to
     * found, which is also returned.
     */
    private static List<View> clickable(View view, List<View> found) {
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void refreshAlarmsUpdateEachItsOwnWidget() {
        // All three widgets are drawn before the event exists. Each broadcast must then redraw
        // only the widget its HL_type names, which the 43 list staying empty until its own
        // broadcast shows.
        int id41 = widgets.createWidget(PriveLioWidgetProvider41.class, R.layout.widget_41_widget);
        int id43 = widgets.createWidget(PriveLioWidgetProvider43.class, R.layout.widget_test_widget);
        int id43Default = widgets.createWidget(PriveLioWidgetProvider43Default.class, R.layout.widget_42_widget);
        event("Meeting", today, 9, 10, false);

        // Delivery runs through the main looper, so it is idled before the views are read.
        context.sendBroadcast(new Intent(context, AlarmMethods.class).putExtra("HL_type", "updateWidget41"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 schedule today", text(widgets.getViewFor(id41), R.id.widget_41_today_info2));
        assertEquals("", text(widgets.getViewFor(id43), R.id.widget_schedule));

        context.sendBroadcast(new Intent(context, AlarmMethods.class).putExtra("HL_type", "updateWidget43Default"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("■", cell(widgets.getViewFor(id43Default), "widget_day%02d_schdule", today).getText().toString());
        assertEquals("", text(widgets.getViewFor(id43), R.id.widget_schedule));

        context.sendBroadcast(new Intent(context, AlarmMethods.class).putExtra("HL_type", "updateWidget43"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Today, 09:00 ~ 10:00] Meeting\r\n", text(widgets.getViewFor(id43), R.id.widget_schedule));
    }

    @Test
    public void widget43MarksRepeatsOnTheirDaysAndNotDeletedOnes() {
        // BYDAY=-1 with the last day's weekday code means the month's last such weekday, which is
        // lastDay itself. Swim weekly with COUNT=2 from day 1 must mark days 1 and 8. Rent and
        // Wedding day are flagged deleted, so days 3 and 4 must stay empty.
        Calendar last = Calendar.getInstance();
        int lastDay = last.getActualMaximum(Calendar.DAY_OF_MONTH);
        last.set(Calendar.DAY_OF_MONTH, lastDay);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes the SU-first array.
        String weekday = new String[] {"SU", "MO", "TU", "WE", "TH", "FR", "SA"}[last.get(Calendar.DAY_OF_WEEK) - 1];
        repeat("Review", lastDay, "FREQ=MONTHLY;BYDAY=-1" + weekday + ";", 0);
        repeat("Swim", 1, "FREQ=WEEKLY;COUNT=2;", 0);
        repeat("Rent", 3, "FREQ=MONTHLY;BYMONTHDAY=3;", 1);
        repeat("Wedding day", 4, "FREQ=YEARLY;", 1);
        int id = widgets.createWidget(PriveLioWidgetProvider43.class, R.layout.widget_test_widget);
        View widget = widgets.getViewFor(id);

        // The month's last such weekday; a weekly rule without BYDAY on its start's weekday; no deleted series.
        assertEquals("■", cell(widget, "widget_day%02d_schdule", lastDay).getText().toString());
        assertEquals("■", cell(widget, "widget_day%02d_schdule", 1).getText().toString());
        assertEquals("■", cell(widget, "widget_day%02d_schdule", 8).getText().toString());
        assertEquals("", cell(widget, "widget_day%02d_schdule", 3).getText().toString());
        assertEquals("", cell(widget, "widget_day%02d_schdule", 4).getText().toString());
    }

    @Test
    public void onAMonthsLastDayTheWidgetsListTomorrowsSchedulesOfTheNextMonth() {
        // The phone's clock reads noon of the nearest last day of a month: a zone offset moves it there.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = utc.getTimeInMillis();
        // Day 0 rolls back to the previous month's last day: before the 16th that end is nearer,
        // from the 16th on this month's end is used.
        utc.set(Calendar.DAY_OF_MONTH, utc.get(Calendar.DAY_OF_MONTH) < 16 ? 0 : utc.getActualMaximum(Calendar.DAY_OF_MONTH));
        utc.set(Calendar.HOUR_OF_DAY, 12);
        TimeZone zone = TimeZone.getDefault();
        // The zone's offset is the gap from the real now to that noon, at most about 16 days,
        // which fits an int of milliseconds. For example, from the 3rd 09:00 UTC back to a 30-day
        // month's 30th 12:00 is 69 h, giving -248400000.
        TimeZone.setDefault(new SimpleTimeZone((int) (utc.getTimeInMillis() - now), "Clock"));
        try {
            // Calendars made now use the shifted zone, so today is the month's last day, as the
            // assert confirms; today + 1 rolls over to day 1 of the next month in event().
            Calendar lastDay = Calendar.getInstance();
            year = lastDay.get(Calendar.YEAR);
            month = lastDay.get(Calendar.MONTH) + 1;
            today = lastDay.get(Calendar.DAY_OF_MONTH);
            assertEquals(lastDay.getActualMaximum(Calendar.DAY_OF_MONTH), today);
            event("Late", today, 20, 21, false);
            event("Next", today + 1, 8, 9, false);
            String listed = "[Today, 20:00 ~ 21:00] Late\r\n[Tomorrow, 08:00 ~ 09:00] Next\r\n";

            int id41 = widgets.createWidget(PriveLioWidgetProvider41.class, R.layout.widget_41_widget);
            assertEquals(listed, text(widgets.getViewFor(id41), R.id.widget_41_schedules));
            assertEquals("1 schedule today", text(widgets.getViewFor(id41), R.id.widget_41_today_info2));
            int id43 = widgets.createWidget(PriveLioWidgetProvider43.class, R.layout.widget_test_widget);
            assertEquals(listed, text(widgets.getViewFor(id43), R.id.widget_schedule));
        } finally {
            // The default zone is restored even on failure so later tests read the real clock; the
            // instance fields need no reset since each test has its own instance.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void widgetUpdatesKeepTheYearTheAppShows() {
        // selectedMonth is given a year value; creating a 43 widget must leave it unchanged.
        CalendarGlobals.selectedMonth = year + 1;
        widgets.createWidget(PriveLioWidgetProvider43.class, R.layout.widget_test_widget);
        assertEquals(year + 1, CalendarGlobals.selectedMonth);
    }
}
