/*
 * Launches the main activity on a freshly set-up device and works the month view with AppDriver's
 * swipes, taps and long presses, then reads CalendarGlobals, the to-do list and the started
 * intents. Events added to the calendar before launch are loaded by that launch. Rows written
 * straight into the app's tables show only after a second launch. The today field fixes which
 * month is under test, and the tests use days 10 and 24, which every month has.
 */
package com.privelio.main;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.standin.Device;
import com.privelio.standin.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.privelio.main.AppDriver.at;
import static com.privelio.main.AppDriver.day;
import static com.privelio.main.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The month screen from the launcher start, by touches on the month view, and the rules they rest
 * on (day numbers, hit test, year change, 1-based months).
 */
@RunWith(RobolectricTestRunner.class)
public class MonthScreenTest {
    private final LocalDate today = LocalDate.now();

    private static String summary(PriveLio_Main_Activity activity) {
        return ((TextView) activity.findViewById(R.id.monthview_short_info)).getText().toString();
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void swipesTurnTheMonthsAndCrossIntoTheNextAndPreviousYear() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        int year = today.getYear();
        // selectedMonth is compared with the year and displayMonth with the 1-based month, here
        // and below.
        assertEquals(year, CalendarGlobals.selectedMonth);
        assertEquals(today.getMonthValue(), CalendarGlobals.displayMonth);
        // Each swipe of -1 moves one month forward; the loop stops at December so that the next
        // swipe crosses the year.
        for (int month = today.getMonthValue(); month < 12; month++) {
            AppDriver.swipe(-1);
            assertEquals(month + 1, CalendarGlobals.displayMonth);
        }
        // From December, one more forward swipe must give year + 1 and month 1, with day 1 in the
        // new year; the backward swipe then returns to December, whose page holds 31 days.
        AppDriver.swipe(-1);
        assertEquals(year + 1, CalendarGlobals.selectedMonth);
        assertEquals(1, CalendarGlobals.displayMonth);
        assertEquals(year + 1, day(1).getYear());
        AppDriver.swipe(+1);
        assertEquals(year, CalendarGlobals.selectedMonth);
        assertEquals(12, CalendarGlobals.displayMonth);
        assertEquals(31, CalendarGlobals.monthPages[11].days.size());
    }

    @Test
    public void theStartDrawsEachDayNumberAndToastsTheWeatherLoad() throws Exception {
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(Device.setUp());
        // The grid draws 42 day numbers whatever the month's length.
        assertEquals(42, AppDriver.dayNumbersDrawn());
        assertTrue("toasted from the GL thread", ShadowToast.showedToast(activity.getString(R.string.get_weather)));
    }

    @Test
    public void tapOnADaySelectsItAndShowsItsSchedules() throws Exception {
        long calendar = Device.setUp();
        // The two events are added out of time order: Lunch from 12 to 13, then Dentist from 9 to
        // 10.
        AppDriver.addEvent(calendar, "Lunch", today.getYear(), today.getMonthValue(), 10, 12, 13);
        AppDriver.addEvent(calendar, "Dentist", today.getYear(), today.getMonthValue(), 10, 9, 10);
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(calendar);

        AppDriver.tapDay(10);
        assertTrue(day(10).loaded);
        assertEquals(day(10), CalendarGlobals.selectedCell);
        assertEquals("2 schedules", summary(activity));
        ListView list = (ListView) activity.findViewById(R.id.todolist);
        assertEquals(2, list.getCount());
        // Dentist comes first, so the list is ordered by start time and shows the hour zero-padded
        // as [HH : MM].
        assertEquals("[09 : 00] Dentist", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dutyname)).getText().toString());

        // A tap at y = 20 lands in the title row and clears the selection to null.
        AppDriver.tap(100, 20);
        assertNull("the title row holds no day", CalendarGlobals.selectedCell);
    }

    @Test
    public void longPressShowsThePopupWhoseHalvesOpenTodayInfoAndAddSchedule() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        float[] p = at(day(10));
        // The popup's left half is expected 48 to the right of the day, or 144 to its left when
        // p[0] is past pageYear / 2; the right half is 96 further on, and both are 32 above the
        // press point.
        float left = p[0] < CalendarGlobals.pageYear / 2f ? p[0] + 48 : p[0] - 144;

        AppDriver.longPress(p[0], p[1]);
        assertTrue(CalendarGlobals.dayPopup.visible);
        AppDriver.tap(left, p[1] - 32);
        assertEquals(PriveLio_TodayInfoActivity.class.getName(), started(nextStarted()));

        AppDriver.longPress(p[0], p[1]);
        AppDriver.tap(left + 96, p[1] - 32);
        assertEquals(AddDutyActivity.class.getName(), started(nextStarted()));
        // Opening Add from the popup leaves day 10 selected.
        assertEquals(day(10), CalendarGlobals.selectedCell);
    }

    @Test
    public void tapOnAToDoRowOpensTodayInfo() throws Exception {
        long calendar = Device.setUp();
        AppDriver.addEvent(calendar, "Dentist", today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 9, 10);
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(calendar);
        ListView list = (ListView) activity.findViewById(R.id.todolist);
        // Only today's event is listed, because launch shows today's day.
        assertEquals(1, list.getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(PriveLio_TodayInfoActivity.class.getName(), started(nextStarted()));
    }

    @Test
    public void storedBirthdaysShowTheirMarkerOnTheirDays() throws Exception {
        long calendar = Device.setUp();
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(calendar);
        // The rows are inserted after a first launch, once the tables exist, and the second launch
        // reads them; the 29 February birthday must not stop the other months from loading in a
        // common year.
        CalendarGlobals.database.execSQL("INSERT INTO PriveLio_birthday (month,date,name) VALUES (?,10,'Mom'), (2,29,'Leap'), (12,24,'Dad')",
                new Object[] {today.getMonthValue()});
        CalendarGlobals.database.execSQL("INSERT INTO PriveLio_holiday (year,month,date,name) VALUES (?,12,25,'Christmas')",
                new Object[] {today.getYear()});
        activity = AppDriver.launchAfterFirstRun(calendar);

        assertEquals(1, day(10).observers.size());
        float[] p = at(day(10));
        boolean marker = false;
        for (GLStandIn.Draw draw : GLStandIn.current.draws()) {
            // A marker is any draw of the gridLeft texture cropped at gridPadY + 2 within half a
            // column of day 10's x.
            marker |= draw.texture == CalendarGlobals.gridLeft && draw.crop[1] == CalendarGlobals.gridPadY + 2
                    && Math.abs(draw.x - p[0]) < TimelineRenderer.columnWidth / 2;
        }
        assertTrue(marker);
        AppDriver.tapDay(10);
        // The summary lists birthdays before schedules, separated by \r\n.
        assertEquals("1 birthdays\r\n0 schedules", summary(activity));
        // December's rows load too (months are 1-based in the tables), past a 29 February that a
        // common year lacks
        assertEquals("Dad", CalendarGlobals.monthPages[11].days.get(23).observers.get(0).label);
        // Holidays load into a day's events list and birthdays into its observers, both indexed by
        // day minus one.
        assertEquals("Christmas", CalendarGlobals.monthPages[11].days.get(24).events.get(0).text);
    }
}
