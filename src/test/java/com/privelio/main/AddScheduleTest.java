/*
 * Robolectric tests that drive AddDutyActivity through AppDriver and check everything one add
 * writes. That covers the provider event row read through Device.EVENTS, the app's own SQLite
 * tables, the scheduled alarm, the saved drawing and the in-memory day lists. Each test starts
 * from Device.setUp and launchAfterFirstRun, then opens the add screen for one or more chosen days
 * of the current month.
 */
package com.privelio.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.privelio.painter.PriveLioPainterActivity;
import com.privelio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.privelio.main.AppDriver.button;
import static com.privelio.main.AppDriver.day;
import static com.privelio.main.AppDriver.nextStarted;
import static com.privelio.main.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a schedule, also one on several days, and the time and repeat rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AddScheduleTest {
    /**
     * JUnit creates a new instance for each test method, so every test reads the date on which it
     * started.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * Returns every event in the provider for the comma-separated columns, ordered by _id.
     * eachRepeatChoiceStoresItsRule relies on that order to match rows to its choices.
     */
    static Cursor events(String columns) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(Device.EVENTS,
                columns.split(","), null, null, "_id");
    }

    /**
     * The cast needs the id to name a TextView or a subclass such as Button or EditText.
     */
    static String text(AlertDialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void addFromThePopupStoresEventColourAlarmRepeatAndDrawing() throws Exception {
        // The id returned here is the one launchAfterFirstRun receives.
        long calendar = Device.setUp();
        ContentValues work = new ContentValues();
        work.put("name", "Work");
        // The second calendar becomes picker item 1 further down. Its id is parsed from the last
        // segment of the URI the insert returns.
        long workId = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(Device.CALENDARS, work).getLastPathSegment());
        AppDriver.launchAfterFirstRun(calendar);
        CalendarGlobals.syncCalendarIds += workId + "/"; // both calendars shown, as the settings' calendar choice stores them
        // Day 20 is the day that the event start and the painting file name use below.
        AppDriver.popup(20, 1);
        ActivityController<AddDutyActivity> screen = AppDriver.open(AddDutyActivity.class);
        AddDutyActivity add = screen.get();

        ((EditText) add.findViewById(R.id.set_name_view)).setText("Dentist");
        ((EditText) add.findViewById(R.id.set_contents_view)).setText("Check-up");
        ((EditText) add.findViewById(R.id.set_place)).setText("Clinic");
        // From the picker's 01:00 AM start, eight hour_up presses reach 09 and three minute_10up
        // presses reach 30.
        button(press(add.findViewById(R.id.set_start_time), R.id.hour_up, R.id.hour_up, R.id.hour_up, R.id.hour_up, R.id.hour_up,
                R.id.hour_up, R.id.hour_up, R.id.hour_up, R.id.minute_10up, R.id.minute_10up, R.id.minute_10up), BUTTON_POSITIVE);
        // Two hour_up presses give 11:30, which shows that the end picker opens at the chosen
        // start, 09:30.
        button(press(add.findViewById(R.id.set_end_time), R.id.hour_up, R.id.hour_up), BUTTON_POSITIVE);
        assertEquals("AM09:30", ((Button) add.findViewById(R.id.set_start_time)).getText().toString());
        assertEquals("AM11:30", ((Button) add.findViewById(R.id.set_end_time)).getText().toString());
        // Ticking the alarm box makes a lead time required. The second test shows that OK is
        // refused until one is chosen.
        add.findViewById(R.id.check_alarm).performClick();
        AlertDialog lead = press(add.findViewById(R.id.set_alarm));
        shadowOf(lead).clickOnItem(1); // 5 minutes before
        button(lead, BUTTON_POSITIVE);
        add.findViewById(R.id.addduty_set_color).performClick();
        // The stored colour is checked below by its red channel, which must be 255.
        AppDriver.pickRed();
        AlertDialog calendars = press(add.findViewById(R.id.set_calendar));
        // Item 1 is the Work calendar inserted above, and its id must appear in the event row.
        shadowOf(calendars).clickOnItem(1);
        button(calendars, BUTTON_POSITIVE);
        add.findViewById(R.id.set_repeat).performClick();
        AlertDialog repeat = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(repeat).clickOnItem(2); // weekly on this weekday
        button(repeat, BUTTON_POSITIVE);
        add.findViewById(R.id.addduty_painter).performClick();
        // nextStarted returns the next intent the activity started. Its filename extra names the
        // file the painter writes.
        Intent painter = nextStarted();
        assertEquals(PriveLioPainterActivity.class.getName(), painter.getComponent().getClassName());
        // Writes a 7 by 5 PNG under that name in the files directory. After resume, the preview's
        // width of 7 proves that this file was loaded.
        try (FileOutputStream png = new FileOutputStream(new File(add.getFilesDir(), painter.getStringExtra("filename") + ".png"))) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        screen.pause().resume(); // back from the painter: the drawing is previewed
        assertEquals(7, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.addduty_painter)).getDrawable()).getBitmap().getWidth());
        // OK saves and finishes the screen, and the rest of the test reads what it stored.
        add.findViewById(R.id.addduty_ok).performClick();

        assertTrue(add.isFinishing());
        Cursor event = events("_id,title,description,eventLocation,calendar_id,dtstart,rrule");
        assertEquals(1, event.getCount());
        event.moveToFirst();
        // The app's reminder id is the event _id plus 2615. Every app-side lookup below uses it.
        int reminder = event.getInt(0) + 2615;
        Calendar start = Calendar.getInstance();
        // clear() drops the seconds and milliseconds of the current time, so start is exactly
        // 09:30:00.000 on the 20th. The month passed to set is zero-based.
        start.clear();
        start.set(today.getYear(), today.getMonthValue() - 1, 20, 9, 30);
        // The two-letter weekday code comes from the enum name, so MONDAY gives MO, the form that
        // BYDAY uses.
        String weekday = today.withDayOfMonth(20).getDayOfWeek().name().substring(0, 2);
        // One joined string compares all six fields at once, so a failure shows every one. The
        // contents field is stored as description and the place field as eventLocation.
        assertEquals("Dentist|Check-up|Clinic|" + workId + "|" + start.getTimeInMillis() + "|FREQ=WEEKLY;BYDAY=" + weekday + ";",
                event.getString(1) + "|" + event.getString(2) + "|" + event.getString(3) + "|" + event.getLong(4) + "|" + event.getLong(5) + "|" + event.getString(6));
        assertEquals(reminder, day(20).schedules.get(0).getReminder());
        // The colour is kept in the app's own PriveLio_daycolor table, keyed by reminder id, not
        // in the provider event.
        Cursor color = CalendarGlobals.database.rawQuery("SELECT color FROM PriveLio_daycolor WHERE id = ?", new String[] {"" + reminder});
        color.moveToFirst();
        assertEquals(255, Color.red(color.getInt(0)));
        Cursor row = CalendarGlobals.database.rawQuery("SELECT alarm_hour, alarm_minute FROM PriveLio_schedule WHERE id = ?", new String[] {"" + reminder});
        row.moveToFirst();
        // The columns are stored as unpadded integers, so the check reads 9:25: five minutes
        // before the 9:30 start.
        assertEquals("9:25", row.getInt(0) + ":" + row.getInt(1));
        ScheduledAlarm alarm = shadowOf((AlarmManager) add.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The trigger time is the start minus 5 × 60000 ms.
        assertEquals(start.getTimeInMillis() - 5 * 60000, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmMethods.class.getName(), fired.getComponent().getClassName());
        // The PendingIntent targets AlarmMethods and carries the reminder id in the HL_id extra.
        assertEquals(reminder, fired.getIntExtra("HL_id", 0));
        // The drawing is renamed to year_month_20_reminder_Painting.png with the month
        // zero-padded. For example, month 3 and reminder 2616 give ..._03_20_2616_Painting.png.
        assertTrue(new File(add.getFilesDir(), String.format("%d_%02d_20_%d_Painting.png", today.getYear(), today.getMonthValue(), reminder)).exists());
    }

    @Test
    public void timePickersWrapAndTimesOutOfOrderOrMissingAreRefused() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.tap(100, 20); // the title row: no day chosen
        AppDriver.menu(R.string.add_a_schedule);
        // With no day chosen, the add screen finishes as soon as it opens.
        assertTrue(AppDriver.open(AddDutyActivity.class).get().isFinishing());
        AppDriver.tapDay(10);
        AppDriver.menu(R.string.add_a_schedule);
        AddDutyActivity add = AppDriver.open(AddDutyActivity.class).get();
        View startButton = add.findViewById(R.id.set_start_time), endButton = add.findViewById(R.id.set_end_time);

        // OK without a start time is refused with the set_schedule_time toast.
        add.findViewById(R.id.addduty_ok).performClick();
        assertEquals(add.getString(R.string.set_schedule_time), ShadowToast.getTextOfLatestToast());
        // from 01:00 AM: hours and minutes wrap round without carrying into each other
        AlertDialog picker = press(startButton, R.id.hour_down, R.id.hour_down, R.id.minute_down, R.id.minute_10up, R.id.minute_up, R.id.ampm);
        // Trace of the presses: the hour goes 01, 12, 11. The minute goes from 00 to 59, then +10
        // wraps 69 to 09, then +1 gives 10. The last press toggles AM to PM.
        assertEquals("11 10 " + add.getString(R.string.pm), text(picker, R.id.hour_show) + " " + text(picker, R.id.minute_show) + " " + text(picker, R.id.ampm));
        picker.findViewById(R.id.hour_up).performClick();
        picker.findViewById(R.id.minute_10down).performClick();
        // hour_up from 11 gives 00, so the picker counts hours from 00 to 11. minute_10down from
        // 10 gives 00.
        assertEquals("00 00", text(picker, R.id.hour_show) + " " + text(picker, R.id.minute_show));
        picker.findViewById(R.id.hour_down).performClick();
        // hour_down wraps 00 back to 11, so OK sets PM11:00.
        button(picker, BUTTON_POSITIVE);
        assertEquals(add.getString(R.string.pm) + "11:00", ((Button) startButton).getText().toString());

        button(press(endButton, R.id.hour_down), BUTTON_POSITIVE); // 10:00 PM, before the start
        assertEquals(add.getString(R.string.start_time_should_be_earlier_than_the_end_time), ShadowToast.getTextOfLatestToast());
        // A refused end time leaves endTimeSet false.
        assertFalse(add.endTimeSet);
        button(press(endButton, R.id.minute_10up), BUTTON_POSITIVE); // 11:10 PM
        assertTrue(add.endTimeSet);
        // Resetting means the next toast check cannot pass on the earlier, identical toast.
        ShadowToast.reset();
        button(press(startButton, R.id.minute_10up, R.id.minute_10up), BUTTON_POSITIVE); // 11:20 PM, after the end
        // This compares against the literal English text, so it depends on the default-locale
        // strings.
        assertEquals("Start time should be earlier than the end time", ShadowToast.getTextOfLatestToast());
        // A refused start time leaves the previous value on the button.
        assertEquals(add.getString(R.string.pm) + "11:00", ((Button) startButton).getText().toString());

        add.findViewById(R.id.check_alarm).performClick();
        // With the alarm ticked and no lead time chosen, OK is refused and the screen stays open.
        add.findViewById(R.id.addduty_ok).performClick();
        assertEquals(add.getString(R.string.set_alarm_time), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add.findViewById(R.id.addduty_cancel).performClick();
        assertTrue(add.isFinishing());
        // Cancel stores nothing in the provider.
        assertEquals(0, events("_id").getCount());
    }

    @Test
    public void eachRepeatChoiceStoresItsRule() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.tapDay(15);
        // Adds one schedule for each rule choice from 0 to 5, all on day 15, so the provider rows
        // come back in choice order.
        for (int choice = 0; choice < 6; choice++) {
            AppDriver.menu(R.string.add_a_schedule);
            AddDutyActivity add = AppDriver.open(AddDutyActivity.class).get();
            // All-day means no start or end time is needed, so OK is accepted without the time
            // pickers.
            add.findViewById(R.id.check_all_day).performClick();
            CheckBox repeatBox = (CheckBox) add.findViewById(R.id.set_repeat);
            // Setting the box checked, rather than clicking it, is enough to open the repeat
            // dialog.
            repeatBox.setChecked(true);
            AlertDialog repeat = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(repeat).clickOnItem(choice);
            button(repeat, BUTTON_POSITIVE);
            repeatBox.setChecked(false);
            repeatBox.setChecked(true); // opens again on the chosen rule
            assertEquals(choice, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
            add.findViewById(R.id.addduty_ok).performClick();
        }
        LocalDate fifteenth = today.withDayOfMonth(15);
        String weekday = fifteenth.getDayOfWeek().name().substring(0, 2);
        // Day 15 always falls in days 15 to 21, which is the third week of its month, so the rule
        // is BYDAY=3 followed by the weekday code.
        String[] rules = {"FREQ=DAILY;", "FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR;", "FREQ=WEEKLY;BYDAY=" + weekday + ";",
                "FREQ=MONTHLY;BYDAY=3" + weekday + ";", "FREQ=MONTHLY;BYMONTHDAY=15;", "FREQ=YEARLY;"};
        Cursor event = events("rrule,duration,allDay");
        for (String rule : rules) {
            event.moveToNext();
            // Every all-day row stores duration P1D and allDay 1, whatever its rule.
            assertEquals(rule + " P1D 1", event.getString(0) + " " + event.getString(1) + " " + event.getInt(2));
        }
    }

    @Test
    public void multiDayModeAddsOneScheduleOnEachTappedDay() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        // In this mode, tapped days collect in pendingSchedules instead of one day being opened.
        AppDriver.menu(R.string.select_several_days);
        AppDriver.tapDay(10);
        AppDriver.tapDay(12);
        // Copied first, so the checks below use the chosen days even if pendingSchedules changes
        // when the add completes.
        List<ScheduleManager> chosen = new ArrayList<>(CalendarGlobals.pendingSchedules);
        assertTrue(chosen.contains(day(10)) && chosen.contains(day(12)));
        AppDriver.menu(R.string.add_a_schedule);
        AddDutyActivity add = AppDriver.open(AddDutyActivity.class).get();
        // The repeat option is hidden in multi-day mode.
        assertEquals(View.GONE, add.findViewById(R.id.set_repeat).getVisibility());
        ((EditText) add.findViewById(R.id.set_name_view)).setText("Trip");
        add.findViewById(R.id.check_all_day).performClick();
        add.findViewById(R.id.addduty_ok).performClick();

        assertTrue(add.isFinishing());
        for (ScheduleManager chosenDay : chosen) {
            assertEquals("Trip", chosenDay.schedules.get(0).getTitle()); // all-day ones come first
        }
        // The provider gets one event for each chosen day.
        assertEquals(chosen.size(), events("_id").getCount());
        // After the add, pendingAlarmId is back to 0.
        assertEquals(0, CalendarGlobals.pendingAlarmId);
        assertEquals(add.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }
}
