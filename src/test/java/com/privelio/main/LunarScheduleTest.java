/*
 * Checks the app's LunarCalendar conversion against ICU's DangiCalendar, and drives the menu's
 * lunar-schedule dialog through AddDutyActivity into the events table, the schedules table and
 * AlarmManager. dangi is the reference: it reads a solar day's Korean lunar date in GMT. solarOf
 * scans forward day by day with dangi until the lunar date matches. lunarDialog fills the dialog
 * fields on the running main activity, so each UI test must launch the app first, and
 * AddDutyActivity is then opened with AppDriver.open. The year field comes from the current date,
 * so every expected date moves with the clock.
 */
package com.privelio.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.icu.util.DangiCalendar;
import android.icu.util.TimeZone;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.privelio.standin.Device;
import com.privelio.standin.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.privelio.main.AddScheduleTest.events;
import static com.privelio.main.AppDriver.button;
import static com.privelio.main.AppDriver.day;
import static com.privelio.main.AppDriver.nextStarted;
import static com.privelio.main.AppDriver.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A schedule on a lunar date and the lunar dates on the month page, and the conversion they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LunarScheduleTest {
    private final int year = LocalDate.now().getYear();

    /** The Korean lunar date of a solar day, by ICU: {year, month, day, 1 in a leap month}. */
    static int[] dangi(LocalDate solar) {
        // A fresh DangiCalendar is set to GMT and given the UTC midnight of the day, so the lunar
        // date does not shift with the machine's time zone.
        DangiCalendar lunar = new DangiCalendar();
        lunar.setTimeZone(TimeZone.GMT_ZONE);
        lunar.setTimeInMillis(solar.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
        int month = lunar.get(DangiCalendar.MONTH) + 1; // the 11th and 12th fall in January and February
        // The lunar year is derived from the month: a lunar month above the solar month means the
        // lunar year began the solar year before, e.g. a January day (solar month 1) in lunar
        // month 12 gives 12 > 1, so one is subtracted.
        return new int[] {solar.getYear() - (month > solar.getMonthValue() ? 1 : 0), month,
                lunar.get(DangiCalendar.DAY_OF_MONTH), lunar.get(DangiCalendar.IS_LEAP_MONTH)};
    }

    /** The solar day of a lunar date (not in a leap month). */
    static LocalDate solarOf(int lunarYear, int month, int dayOfMonth) {
        // The scan starts on 1 January of lunarYear and returns only on a match, so the date must
        // exist in a non-leap month of that lunar year.
        for (LocalDate day = LocalDate.of(lunarYear, 1, 1); ; day = day.plusDays(1)) {
            int[] lunar = dangi(day);
            // Requiring lunar[3] == 0 passes over leap-month days, so the first regular month with
            // that number is the one returned.
            if (lunar[0] == lunarYear && lunar[1] == month && lunar[2] == dayOfMonth && lunar[3] == 0) {
                return day;
            }
        }
    }

    /** The menu's lunar-date schedule with these inputs and repeat choice (-1 none). */
    static void lunarDialog(String y, String m, String d, int repeat) {
        // The input fields live on the main activity that AppDriver launched, so the app must
        // already be running; the dialog is the latest one shown after the menu item.
        PriveLio_Main_Activity activity = (PriveLio_Main_Activity) CalendarGlobals.mainActivity;
        AppDriver.menu(R.string.lunar_schedule);
        AlertDialog lunar = ShadowAlertDialog.getLatestAlertDialog();
        activity.lunarYearInput.setText(y);
        activity.lunarMonthInput.setText(m);
        activity.lunarDateInput.setText(d);
        // A repeat choice ticks the box, which opens a second dialog; item repeat is picked and
        // confirmed there first, because only then is the choice dialog the latest one.
        if (repeat >= 0) {
            ((CheckBox) lunar.findViewById(R.id.lunar_repeat)).performClick();
            AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(choice).clickOnItem(repeat);
            button(choice, BUTTON_POSITIVE);
        }
        // On valid input, confirming the lunar dialog is what starts AddDutyActivity; the tests
        // expect an empty year or a non-numeric month to give the error toast and start nothing.
        button(lunar, BUTTON_POSITIVE);
    }

    @Test
    public void conversionBothWaysAgreesWithTheKoreanCalendarAcrossLeapMonths() {
        // Every day of 2027 to 2029 is compared, so two lunar New Years and a leap month fall
        // inside the span.
        for (LocalDate solar = LocalDate.of(2027, 1, 1); solar.getYear() < 2030; solar = solar.plusDays(1)) { // 2028 has a leap 5th month
            int[] lunar = dangi(solar);
            // solarToLunar must match ICU's year, month and day; the leap flag is not compared, so
            // a leap-month day is expected to carry its plain month number.
            assertArrayEquals(solar.toString(), new int[] {lunar[0], lunar[1], lunar[2]},
                    LunarCalendar.solarToLunar(solar.getYear(), solar.getMonthValue(), solar.getDayOfMonth()));
            // Only non-leap days are converted back, because lunarToSolar takes no leap flag.
            if (lunar[3] == 0) {
                assertArrayEquals(solar.toString(), new int[] {solar.getYear(), solar.getMonthValue(), solar.getDayOfMonth()},
                        LunarCalendar.lunarToSolar(lunar[0], lunar[1], lunar[2]));
            }
        }
    }

    @Test
    public void lunarScheduleRepeatedYearlyIsAddedOnFiveSolarDatesWithAlarms() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        // Repeat choice 0 is checked below as five yearly copies of lunar 1.1.
        lunarDialog("" + year, "1", "1", 0);
        AddDutyActivity add = AppDriver.open(AddDutyActivity.class).get();
        LocalDate newYear = solarOf(year, 1, 1);
        // The summary line must end with the solar date as year.month.day without zero padding,
        // computed here with solarOf for lunar 1.1 of this year.
        assertTrue(((TextView) add.findViewById(R.id.addduty_short_information)).getText().toString()
                .endsWith("(양력 " + year + "." + newYear.getMonthValue() + "." + newYear.getDayOfMonth() + ")"));
        ((EditText) add.findViewById(R.id.set_name_view)).setText("Seollal");
        // With all-day ticked, each stored start is expected on UTC midnight; the alarm dialog
        // opened from set_alarm is accepted as it comes.
        add.findViewById(R.id.check_all_day).performClick();
        add.findViewById(R.id.check_alarm).performClick();
        button(press(add.findViewById(R.id.set_alarm)), BUTTON_POSITIVE);
        add.findViewById(R.id.addduty_ok).performClick();

        assertTrue(add.isFinishing());
        Cursor event = events("dtstart");
        // The five rows are this year's lunar 1.1 and the next four, compared in the order events
        // returns them.
        assertEquals(5, event.getCount());
        for (int i = 0; i < 5; i++) {
            event.moveToNext();
            assertEquals(solarOf(year + i, 1, 1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(), event.getLong(0));
        }
        // Only this year's copy is on the loaded month pages, found by the 0-based month and day
        // indexes, hence the two -1s.
        assertEquals("Seollal", CalendarGlobals.monthPages[newYear.getMonthValue() - 1].days.get(newYear.getDayOfMonth() - 1).schedules.get(0).getTitle());
        // Each copy also gets its own PriveLio_schedule row and its own alarm, five of each.
        assertEquals(5, CalendarGlobals.database.rawQuery("SELECT id FROM PriveLio_schedule", null).getCount());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(5, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void lunarMonthlyRepeatAddsTwelveThenAnUntickedBoxAddsOneAndBadInputIsRefused() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        // An empty year and then month "x" each give the error toast, and nextStarted() being null
        // confirms that neither reached AddDutyActivity.
        lunarDialog("", "1", "1", -1);
        assertEquals("에러!", ShadowToast.getTextOfLatestToast());
        lunarDialog("" + year, "x", "1", -1);
        assertEquals("에러!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Repeat choice 1 is expected to give twelve monthly copies, each checked by dangi to fall
        // on lunar day 15 of a non-leap month.
        lunarDialog("" + year, "3", "15", 1);
        AddDutyActivity add = AppDriver.open(AddDutyActivity.class).get();
        add.findViewById(R.id.check_all_day).performClick();
        add.findViewById(R.id.addduty_ok).performClick();
        Cursor event = events("dtstart");
        assertEquals(12, event.getCount());
        while (event.moveToNext()) {
            // dtstart is in milliseconds, so dividing by 86400000 gives the epoch day; the
            // division is exact because all-day starts sit on UTC midnight.
            int[] lunar = dangi(LocalDate.ofEpochDay(event.getLong(0) / 86400000));
            assertEquals(15, lunar[2]);
            assertEquals(0, lunar[3]);
        }

        // The next dialog starts with its box unticked: one schedule.
        lunarDialog("" + (year + 1), "3", "3", -1);
        add = AppDriver.open(AddDutyActivity.class).get();
        add.findViewById(R.id.check_all_day).performClick();
        add.findViewById(R.id.addduty_ok).performClick();
        event = events("dtstart");
        // The single new row comes last, making 13, and is compared with solarOf for lunar 3.3 of
        // next year.
        assertEquals(13, event.getCount());
        event.moveToLast();
        assertEquals(solarOf(year + 1, 3, 3).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(), event.getLong(0));
    }

    @Test
    public void lunarDatesAreDrawnOnTheMonthPageOnlyWhileShown() throws Exception {
        long calendar = Device.setUp();
        AppDriver.launchAfterFirstRun(calendar);
        // The 3rd of the current month is on the page at launch; its spanIndex and prevIndex
        // fields are expected to hold ICU's lunar month and day.
        LocalDate third = LocalDate.now().withDayOfMonth(3);
        int[] lunar = dangi(third);
        assertEquals(lunar[1] + "." + lunar[2], day(3).spanIndex + "." + day(3).prevIndex);
        assertTrue(lunarLineDrawn(3));

        // HL_show_lunar is turned off in the PriveLio preferences, and a second launch with the
        // same calendar id reads it; frames(5) lets the renderer draw before the check.
        RuntimeEnvironment.getApplication().getSharedPreferences("PriveLio", Context.MODE_PRIVATE).edit().putBoolean("HL_show_lunar", false).commit();
        AppDriver.launchAfterFirstRun(calendar);
        AppDriver.frames(5);
        assertFalse(lunarLineDrawn(3));
    }

    /**
     * A lunar line counts as drawn if any recorded draw uses the gridLeft texture with crop row
     * nextIndex + 2 of that day, within one column width of the day's x.
     */
    private static boolean lunarLineDrawn(int dayOfMonth) {
        float[] p = AppDriver.at(day(dayOfMonth));
        for (GLStandIn.Draw draw : GLStandIn.current.draws()) {
            if (draw.texture == CalendarGlobals.gridLeft && draw.crop[1] == day(dayOfMonth).nextIndex + 2
                    && Math.abs(draw.x - p[0]) < TimelineRenderer.columnWidth) {
                return true;
            }
        }
        return false;
    }
}
