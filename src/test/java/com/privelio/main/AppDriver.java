/*
 * Static helpers that tests use to put the app into a known state and then act on it as a user
 * would. launchAfterFirstRun stores first-run preferences and launches, and addEvent inserts
 * calendar events. Every gesture goes through touch, which sends one MotionEvent to the main
 * activity's helper view and then draws frames; tap, longPress, drag, swipe and popup are built
 * from it. at and weekAt turn days and hours into window points using the layout fields. The
 * dialog, menu and settings helpers press controls and idle the main looper, so their effects are
 * done before the next call.
 */
package com.privelio.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;

import com.privelio.standin.Device;
import com.privelio.standin.GLStandIn;
import com.privelio.standin.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as its user does: starts it from the launcher and touches the month view (the GL
 * view, activity.helper) at the window places its own layout gives, then lets the OpenGL stand-in
 * draw frames. Touch y is measured from the top, as in MotionEvents.
 */
public final class AppDriver {
    /**
     * Time of the last ACTION_DOWN; the later MOVE and UP events of the same gesture reuse it as
     * their down time, so a gesture must begin with a DOWN.
     */
    private static long downTime;

    private AppDriver() {
    }

    /**
     * Stores what a phone holds after the app's first run (setup done, holidays loaded, this
     * calendar synced and used for new schedules) and launches the app; outside hosts point at
     * this machine.
     */
    public static PriveLio_Main_Activity launchAfterFirstRun(long calendarId) throws Exception {
        // The calendar id is stored twice: as text followed by a slash, and cast to an int.
        RuntimeEnvironment.getApplication().getSharedPreferences("PriveLio", Context.MODE_PRIVATE).edit()
                .putBoolean("HL_initial_setup", true).putBoolean("HL_reload_holiday", false)
                .putString("HL_sync_calendar_id", calendarId + "/")
                .putInt("HL_sync_calendar_default_push_id", (int) calendarId).commit();
        // A host property is set only when it is absent, so a value passed to the test run wins.
        for (String host : new String[] {"privelio.holiday.host", "privelio.weather.host"}) {
            if (System.getProperty(host) == null) {
                System.setProperty(host, "http://127.0.0.1:9");
            }
        }
        return (PriveLio_Main_Activity) Launcher.launch().get();
    }

    /** Puts an event into the calendar provider stand-in, as another calendar app or a sync does. */
    public static void addEvent(long calendarId, String title, int year, int month, int day, int startHour, int endHour) {
        Calendar start = Calendar.getInstance();
        // clear zeroes every field first, so the start carries no seconds or milliseconds from the
        // clock; month is 1-based in the arguments and 0-based in Calendar.
        start.clear();
        start.set(year, month - 1, day, startHour, 0);
        ContentValues event = new ContentValues();
        event.put("calendar_id", calendarId);
        event.put("title", title);
        event.put("description", title + " notes");
        event.put("eventLocation", "Room 1");
        event.put("dtstart", start.getTimeInMillis());
        // The L makes the product a long; for example, hours 9 to 11 give 2 * 3600000 = 7200000 ms
        // after the start.
        event.put("dtend", start.getTimeInMillis() + (endHour - startHour) * 3600000L);
        event.put("eventTimezone", start.getTimeZone().getID());
        RuntimeEnvironment.getApplication().getContentResolver().insert(Device.EVENTS, event);
    }

    /** Draws n frames (touches and loads restart the drawing). */
    public static void frames(int n) {
        GLStandIn.current.frames(n);
    }

    /** How many day numbers (32 px glyphs of the header atlas) the last frame drew. */
    public static int dayNumbersDrawn() {
        int digits = 0;
        for (GLStandIn.Draw draw : GLStandIn.current.draws()) {
            // A draw counts when its texture field equals CalendarGlobals.screenHeight and its
            // width is exactly 32.
            if (draw.texture == CalendarGlobals.screenHeight && draw.w == 32f) {
                digits++;
            }
        }
        return digits;
    }

    /** One touch event on the month view at window point (x, y), then some frames. */
    public static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a DOWN resets downTime, and obtain gets that shared down time, the current time,
        // the action, the point and a meta state of 0.
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        ((PriveLio_Main_Activity) CalendarGlobals.mainActivity).helper.dispatchTouchEvent(event);
        event.recycle();
        // Five frames after each event let the view react before the next event arrives.
        frames(5);
    }

    public static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // After the lift, 30 more frames let the tap's effect settle.
        frames(30);
    }

    /** Holds the finger down past the app's long-press delay, then lifts it. */
    public static void longPress(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The looper runs 1 ms past tapTimeout + longPressTimeout / 8, so a timer posted for
        // exactly that delay fires while the finger is still down.
        ShadowLooper.idleMainLooper(CalendarGlobals.tapTimeout + CalendarGlobals.longPressTimeout / 8 + 1, TimeUnit.MILLISECONDS);
        frames(30);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Moves the finger from one point to another in a few steps, then lifts it and lets the view settle. */
    public static void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // The four moves fall at quarter steps; from (0, 0) to (100, 40) they land at (25, 10),
        // (50, 20), (75, 30) and (100, 40), the last on the lift point.
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(40);
    }

    /** A quick horizontal swipe across the view: direction -1 to the next page, +1 to the previous. */
    public static void swipe(int direction) {
        float middle = CalendarGlobals.pageIndex / 2f;
        // Direction -1 starts at 0.8 of CalendarGlobals.pageYear and moves by -0.6 of it to 0.2;
        // direction +1 goes from 0.2 to 0.8. y stays at half of CalendarGlobals.pageIndex
        // throughout.
        float from = direction < 0 ? CalendarGlobals.pageYear * 0.8f : CalendarGlobals.pageYear * 0.2f;
        touch(MotionEvent.ACTION_DOWN, from, middle);
        touch(MotionEvent.ACTION_MOVE, from + direction * CalendarGlobals.pageYear * 0.6f, middle);
        touch(MotionEvent.ACTION_UP, from + direction * CalendarGlobals.pageYear * 0.6f, middle);
        frames(40);
    }

    /** The day of the shown month page. */
    public static ScheduleManager day(int dayOfMonth) {
        // displayMonth is 1-based and days holds day 1 at index 0, so both indices subtract 1.
        return CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].days.get(dayOfMonth - 1);
    }

    /** The window point at the middle of the day's cell on the shown month page (rows of 7 cells under the title). */
    public static float[] at(ScheduleManager day) {
        Vector cells = CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].cells;
        // The cell is found by identity of its data with the day. Its row is its index divided by
        // 7 and its column comes from getColumn; for example, index 9 is row 1, so y is
        // titleHeight + titlePadding + 1.5 * rowHeight.
        for (int i = 0; i < cells.size(); i++) {
            TimelineRenderer cell = (TimelineRenderer) cells.get(i);
            if (cell.getData() == day) {
                return new float[] {TimelineRenderer.columnWidth * (cell.getColumn() + 0.5f),
                        Month.titleHeight + Month.titlePadding + TimelineRenderer.rowHeight * (i / 7 + 0.5f)};
            }
        }
        throw new AssertionError("day not on the shown page");
    }

    public static void tapDay(int dayOfMonth) {
        float[] p = at(day(dayOfMonth));
        tap(p[0], p[1]);
    }

    /** The window point of the week view at the given hour line, in the column of the weekday (0 Sunday). */
    public static float[] weekAt(int weekday, float hour) {
        // x splits CalendarGlobals.pageYear minus leftMargin into seven columns and takes the
        // middle of the weekday's column. y starts at CalendarGlobals.pageIndex - gridBottomY and
        // adds hourRowHeight per hour, so hour 1.5 lies one and a half rows further down.
        return new float[] {CalendarWeekView.leftMargin + (weekday + 0.5f) * (CalendarGlobals.pageYear - CalendarWeekView.leftMargin) / 7f,
                CalendarGlobals.pageIndex - CalendarWeekView.gridBottomY + hour * CalendarWeekView.hourRowHeight};
    }

    /** The left of the two mode buttons at the top right: month with list / full month. */
    public static void pressMonthButton() {
        tap(CalendarGlobals.pageYear - 192, 32);
    }

    /** The right mode button: week view. */
    public static void pressWeekButton() {
        tap(CalendarGlobals.pageYear - 64, 32);
    }

    /** Picks the item with this title from the main activity's options menu. */
    public static void menu(int titleId) {
        PriveLio_Main_Activity activity = (PriveLio_Main_Activity) CalendarGlobals.mainActivity;
        Menu menu = new RoboMenu(activity);
        // A new RoboMenu is filled by the activity's own onCreateOptionsMenu, so the items are the
        // ones the app builds. Titles are compared with the string for titleId, and the first
        // match is selected.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(titleId))) {
                activity.onOptionsItemSelected(menu.getItem(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + activity.getString(titleId));
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the activity the app started last, which must be of this type, and shows it. */
    public static <T extends android.app.Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = nextStarted();
        // nextStarted takes the start away, so each started activity can be opened only once; when
        // nothing was started, the getComponent call throws.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        // setup takes the activity through create, start and resume, and makes it visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** In the colour picker shown last: a touch on the hue wheel right of its centre (red), then a tap on the centre to take it. */
    public static void pickRed() {
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View wheel = ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        float[][] touches = {{167, 100}, {300, 100}};
        // Each point gets a DOWN and then an UP, both with zero times, sent straight to the first
        // child of the picker's content view.
        for (float[] p : touches) {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(0, 0, action, p[0], p[1], 0);
                wheel.dispatchTouchEvent(event);
                event.recycle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the row with this key of a settings screen (a disabled row does nothing). */
    public static void clickRow(android.preference.PreferenceActivity screen, String key) {
        android.widget.ListView rows = screen.getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by identity with the Preference for the key; performItemClick gets
            // no view and uses the position as the id.
            if (rows.getItemAtPosition(i) == screen.findPreference(key)) {
                rows.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Long-presses the day and taps a half of the popup shown over it: 0 today-info, 1 add a schedule. */
    public static void popup(int dayOfMonth, int half) {
        float[] p = at(day(dayOfMonth));
        // The popup's left edge is 48 to the right of the point when x is below half of
        // CalendarGlobals.pageYear, otherwise 144 to its left. Half 0 taps at that edge and half 1
        // at edge + 96, both 32 above the point.
        float left = p[0] < CalendarGlobals.pageYear / 2f ? p[0] + 48 : p[0] - 144;
        longPress(p[0], p[1]);
        // the view declines this touch (it returns false on the down), so the lift goes to its parent, not to it
        touch(MotionEvent.ACTION_DOWN, left + 96 * half, p[1] - 32);
    }

    /** Clicks the view, then in the dialog it opens the views with these ids in turn; returns that dialog. */
    public static android.app.AlertDialog press(android.view.View view, int... ids) {
        view.performClick();
        // The dialog the click opened is taken. Its ids are clicked in order without idling the
        // looper between them, and the dialog is returned still open.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
        return dialog;
    }

    /** Presses the dialog's button (DialogInterface.BUTTON_POSITIVE ...). */
    public static void button(android.app.AlertDialog dialog, int which) {
        // The looper is idled after the click so the button's posted work finishes before the
        // caller goes on.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
