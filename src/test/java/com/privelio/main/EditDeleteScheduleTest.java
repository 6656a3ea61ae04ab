/*
 * Drives the app through Robolectric to edit and delete schedules, then checks every place a
 * schedule is kept: the calendar provider's events, the app's alarm table, the day-colour table,
 * the AlarmManager queue, the per-day drawing file and the in-memory day lists. Schedules are
 * seeded either through the add screen (addWithAlarm) or straight into the provider (addWeekly).
 * The resulting alarm row and drawing file are found by a reminder id equal to the event id plus
 * 2615. Each test calls Device.setUp for a calendar and launches the main activity past its first
 * run before any helper taps views.
 */
package com.privelio.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.LocalDate;
import java.util.Calendar;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.privelio.main.AddScheduleTest.events;
import static com.privelio.main.AppDriver.button;
import static com.privelio.main.AppDriver.day;
import static com.privelio.main.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a schedule and deleting one, from the week view's details and from today-info's rows. */
@RunWith(RobolectricTestRunner.class)
public class EditDeleteScheduleTest {
    /**
     * Captured once per test instance, so every date computed within a test refers to the same
     * day.
     */
    private final LocalDate today = LocalDate.now();

    /** Adds "title" from 09:00 to 11:00 on the day through the add screen, with an alarm 10 minutes before. */
    static void addWithAlarm(int dayOfMonth, String title) {
        AppDriver.tapDay(dayOfMonth);
        AppDriver.menu(R.string.add_a_schedule);
        AddDutyActivity add = AppDriver.open(AddDutyActivity.class).get();
        ((EditText) add.findViewById(R.id.set_name_view)).setText(title);
        // Eight hour_up presses followed by OK give the 09:00 start the javadoc names. The other
        // tests depend on that time, for example the 08:50 alarm and the 09:30 tap in the week
        // view, so the count must change if the picker's starting hour does.
        button(press(add.findViewById(R.id.set_start_time), R.id.hour_up, R.id.hour_up, R.id.hour_up, R.id.hour_up, R.id.hour_up,
                R.id.hour_up, R.id.hour_up, R.id.hour_up), BUTTON_POSITIVE);
        button(press(add.findViewById(R.id.set_end_time), R.id.hour_up, R.id.hour_up), BUTTON_POSITIVE);
        // The alarm box is ticked before the lead-time picker opens. The picker's default choice
        // is accepted unchanged, and it is the 10-minute lead that later shows up as an 8:50 alarm
        // row.
        add.findViewById(R.id.check_alarm).performClick();
        button(press(add.findViewById(R.id.set_alarm)), BUTTON_POSITIVE);
        // Saving writes the event, the alarm row and the system alarm that the delete and
        // today-info tests then count.
        add.findViewById(R.id.addduty_ok).performClick();
    }

    /** A weekly schedule from 09:00 to 10:00 as the add screen writes it into the calendar provider; returns its reminder id. */
    static int addWeekly(long calendar, String title, LocalDate on) {
        Calendar start = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so dtstart lands exactly on 09:00 of the
        // given day.
        start.clear();
        // Calendar months are zero-based, hence getMonthValue() - 1: March is 3 in LocalDate and 2
        // here.
        start.set(on.getYear(), on.getMonthValue() - 1, on.getDayOfMonth(), 9, 0);
        ContentValues event = new ContentValues();
        event.put("calendar_id", calendar);
        event.put("title", title);
        event.put("description", title + " notes");
        event.put("eventLocation", "Hall");
        event.put("dtstart", start.getTimeInMillis());
        // 3600000 ms is one hour, so the event runs from 09:00 to 10:00.
        event.put("dtend", start.getTimeInMillis() + 3600000);
        // BYDAY takes the weekday's first two letters, for example WEDNESDAY gives "WE", so the
        // rule repeats on the same weekday every week.
        event.put("rrule", "FREQ=WEEKLY;BYDAY=" + on.getDayOfWeek().name().substring(0, 2) + ";");
        event.put("duration", "P1D");
        // The new row's id is the last path segment of the returned URI. Adding 2615 gives the
        // same reminder id the modify test finds on the app's alarm rows and drawing names, for
        // example event 3 gives 2618.
        return Integer.parseInt(RuntimeEnvironment.getApplication().getContentResolver().insert(Device.EVENTS, event).getLastPathSegment()) + 2615;
    }

    /**
     * Names a file in app-private storage from the year, zero-padded month and day, and the
     * reminder id. Tests create or check it to follow a schedule's drawing.
     */
    static File drawing(LocalDate on, int reminder) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(),
                String.format("%d_%02d_%02d_%d_Painting.png", on.getYear(), on.getMonthValue(), on.getDayOfMonth(), reminder));
    }

    static Cursor alarmRows() {
        // Reads the app's schedule table, where each alarm is kept as an id plus hour and minute.
        // The tests compare these values against event ids and lead times.
        return CalendarGlobals.database.rawQuery("SELECT id, alarm_hour, alarm_minute FROM PriveLio_schedule", null);
    }

    static AlarmManager alarms() {
        // Robolectric shadows this service, so shadowOf(alarms()).getScheduledAlarms() lists what
        // the app has scheduled.
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /** Taps the schedule at 09:30 of today's column in the week view; returns the details dialog. */
    AlertDialog details() {
        AppDriver.pressWeekButton();
        // getValue() runs from 1 for Monday to 7 for Sunday, so % 7 puts Sunday in column 0 and
        // Saturday in 6. 9.5f is 09:30, which lies inside both the 09:00–10:00 and the 09:00–11:00
        // schedules the tests add for today.
        float[] p = AppDriver.weekAt(today.getDayOfWeek().getValue() % 7, 9.5f);
        AppDriver.tap(p[0], p[1]);
        // Relies on the tap having made the details dialog the most recent one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void modifyFromTheWeekViewReplacesTheScheduleKeepingRepeatAndDrawing() throws Exception {
        // Set up first, because the launch and addWeekly both take this calendar id.
        long calendar = Device.setUp();
        int reminder = addWeekly(calendar, "Gym", today);
        // An empty drawing stored under the old reminder id; the modify must carry it over to the
        // new id.
        assertTrue(drawing(today, reminder).createNewFile());
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(calendar);

        // The details dialog's positive button opens the edit dialog, which is checked by its
        // schedule_modify title.
        button(details(), BUTTON_POSITIVE); // Modify
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.schedule_modify), shadowOf(edit).getTitle().toString());
        ((EditText) edit.findViewById(R.id.set_name_view)).setText("Swim");
        button(press(edit.findViewById(R.id.set_start_time), R.id.hour_up), BUTTON_POSITIVE); // 10:00
        button(press(edit.findViewById(R.id.set_end_time), R.id.hour_up), BUTTON_POSITIVE); // 11:00
        edit.findViewById(R.id.check_alarm).performClick();
        AlertDialog lead = press(edit.findViewById(R.id.set_alarm));
        // Item 4 is the 30-minute lead, so the new 10:00 start gives a 9:30 alarm row.
        shadowOf(lead).clickOnItem(4); // 30 minutes before
        button(lead, BUTTON_POSITIVE);
        edit.findViewById(R.id.set_color).performClick();
        AppDriver.pickRed();
        AlertDialog calendars = press(edit.findViewById(R.id.set_calendar));
        shadowOf(calendars).clickOnItem(0);
        button(calendars, BUTTON_POSITIVE);
        button(edit, BUTTON_POSITIVE);

        Cursor event = events("_id,title,dtstart,dtend,rrule,calendar_id");
        // Exactly one event remains, so the modify replaced the row rather than adding a second
        // one.
        assertEquals(1, event.getCount());
        event.moveToFirst();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.getLong(2));
        // Title, start hour, end, rule and calendar are joined into one string so a failure shows
        // them all. The end must equal start plus one hour (10:00 to 11:00), and the weekly rule
        // must be carried over unchanged.
        assertEquals("Swim 10 " + (event.getLong(2) + 3600000) + " FREQ=WEEKLY;BYDAY=" + today.getDayOfWeek().name().substring(0, 2) + "; " + calendar,
                event.getString(1) + " " + start.get(Calendar.HOUR_OF_DAY) + " " + event.getLong(3) + " " + event.getString(4) + " " + event.getLong(5));
        Cursor row = alarmRows();
        assertTrue(row.moveToFirst());
        // The alarm row's id follows the event's current id, and its time is 10:00 minus 30
        // minutes.
        assertEquals((event.getInt(0) + 2615) + " 9:30", row.getInt(0) + " " + row.getInt(1) + ":" + row.getInt(2));
        // The old drawing name must no longer exist, while a file under the new reminder id must.
        assertFalse(drawing(today, reminder).exists());
        assertTrue(drawing(today, event.getInt(0) + 2615).exists());
        assertEquals("Swim", day(today.getDayOfMonth()).schedules.get(0).getTitle());
    }

    @Test
    public void deleteFromTheWeekViewAsksThenRemovesEventRowsAndAlarm() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        addWithAlarm(today.getDayOfMonth(), "Dentist");
        // There is exactly one system alarm before the delete, so an empty queue afterwards shows
        // that the delete cancelled it.
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());

        // Delete does not remove anything directly; it opens a confirmation whose positive button
        // does.
        button(details(), BUTTON_NEUTRAL); // Delete
        button(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE); // are you sure?

        assertEquals(0, events("_id").getCount());
        assertEquals(0, alarmRows().getCount());
        // No day-colour row may remain after the delete either.
        assertEquals(0, CalendarGlobals.database.rawQuery("SELECT id FROM PriveLio_daycolor", null).getCount());
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        assertTrue(day(today.getDayOfMonth()).schedules.isEmpty());
    }

    @Test
    public void modifyFromTodayInfoKeepsTheAlarmWhenNoNewLeadTimeIsPicked() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        // Uses day 20 of the current month and reaches it through today-info rather than the week
        // view.
        addWithAlarm(20, "Dentist");
        AppDriver.popup(20, 0);
        PriveLio_TodayInfoActivity info = AppDriver.open(PriveLio_TodayInfoActivity.class).get();
        ListView rows = (ListView) info.findViewById(R.id.todayinfo_schdule_list);

        // Row 0 is the only schedule on day 20.
        rows.getChildAt(0).findViewById(R.id.schedule_list_modify_schedule).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The box must be both enabled and ticked, which shows the stored alarm was loaded into
        // the edit dialog.
        assertTrue("the alarm box comes checked", edit.findViewById(R.id.check_alarm).isEnabled() && ((android.widget.CheckBox) edit.findViewById(R.id.check_alarm)).isChecked());
        ((EditText) edit.findViewById(R.id.set_place)).setText("Clinic");
        // No lead time is picked again, so the existing alarm must survive as it was.
        button(edit, BUTTON_POSITIVE);

        Cursor event = events("_id,title,eventLocation");
        assertEquals(1, event.getCount());
        event.moveToFirst();
        assertEquals("Dentist Clinic", event.getString(1) + " " + event.getString(2));
        Cursor row = alarmRows();
        assertTrue(row.moveToFirst());
        // The 09:00 start minus the 10-minute lead gives 8:50, and the row id tracks the event's
        // current id.
        assertEquals((event.getInt(0) + 2615) + " 8:50", row.getInt(0) + " " + row.getInt(1) + ":" + row.getInt(2));
        // There is still one system alarm, so saving did not queue a second one.
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        // Runs pending main-looper work so the list's update is seen before counting rows.
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void deleteFromTodayInfoAsksFirstForARepeatingSchedule() throws Exception {
        long calendar = Device.setUp();
        // A weekly Gym from 09:00 to 10:00 on the 20th, plus a one-off Lunch from 12:00 to 13:00
        // on the same day.
        addWeekly(calendar, "Gym", today.withDayOfMonth(20));
        AppDriver.addEvent(calendar, "Lunch", today.getYear(), today.getMonthValue(), 20, 12, 13);
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(calendar);
        AppDriver.tapDay(20);
        AppDriver.popup(20, 0);
        PriveLio_TodayInfoActivity info = AppDriver.open(PriveLio_TodayInfoActivity.class).get();
        ListView rows = (ListView) info.findViewById(R.id.todayinfo_schdule_list);
        // The test expects the rows in start order: Gym at 09:00 is row 0 and Lunch at 12:00 is
        // row 1.
        assertEquals(2, rows.getChildCount());

        rows.getChildAt(0).findViewById(R.id.schedule_list_delete_schedule).performClick(); // Gym, 09:00
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        assertEquals(info.getString(R.string.all_the_repetitive_schedules_will_be_deleted), shadowOf(confirm).getMessage().toString());
        // Nothing is deleted before the repeating-schedule warning is answered, so both events are
        // still stored.
        assertEquals(2, events("_id").getCount());
        button(confirm, BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getAdapter().getCount());
        // A one-off schedule is deleted without a dialog.
        rows.getChildAt(0).findViewById(R.id.schedule_list_delete_schedule).performClick(); // Lunch: at once
        ShadowLooper.idleMainLooper();

        assertEquals(0, events("_id").getCount());
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(day(20).schedules.isEmpty());
        // The month follows at once: the other weeks' Gym is gone, and the day's summary and to-do list are empty.
        assertTrue(day(27).schedules.isEmpty());
        // The summary is the count followed by the schedules string, so an empty day reads "0"
        // plus that string.
        assertEquals("0" + activity.getString(R.string.schedules), ((TextView) activity.findViewById(R.id.monthview_short_info)).getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.todolist)).getAdapter().getCount());
    }
}
