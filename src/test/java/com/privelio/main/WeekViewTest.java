/*
 * Drives the month screen's mode buttons and its week view through AppDriver and reads
 * CalendarGlobals after each step. pendingIndex is expected to be 0 for the month with its list, 2
 * for the full month with the list gone, and 1 for the week view. In week view, displayYear holds
 * the week of the month. Week views are found in holidayList at displayYear - 1, and a week's days
 * by index from 0, for Sunday.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.privelio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Calendar;

import static com.privelio.main.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The month screen's mode buttons and its week view. */
@RunWith(RobolectricTestRunner.class)
public class WeekViewTest {
    private final LocalDate today = LocalDate.now();

    @Test
    public void modeButtonsSwitchFullMonthAndTheWeekViewWhichSwipesByWeek() throws Exception {
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(Device.setUp());
        View list = activity.findViewById(R.id.todolist);
        AppDriver.pressMonthButton();
        assertEquals(2, CalendarGlobals.pendingIndex);
        assertEquals(View.GONE, list.getVisibility());
        AppDriver.pressMonthButton();
        assertEquals(0, CalendarGlobals.pendingIndex);
        assertEquals(View.VISIBLE, list.getVisibility());

        AppDriver.swipe(-1); // a month that is not today's: the week view opens on the chosen day
        AppDriver.tapDay(15);
        // The expected week comes from Calendar with selectedMonth as the year and displayMonth -
        // 1 as the 0-based month, on the 15th; clear() keeps the current time out of the fields.
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(CalendarGlobals.selectedMonth, CalendarGlobals.displayMonth - 1, 15);
        int week = chosen.get(Calendar.WEEK_OF_MONTH);
        AppDriver.pressWeekButton();
        assertEquals(1, CalendarGlobals.pendingIndex);
        assertEquals(week, CalendarGlobals.displayYear);
        // In week view a forward swipe moves one week on, and a backward swipe returns.
        AppDriver.swipe(-1);
        assertEquals(week + 1, CalendarGlobals.displayYear);
        AppDriver.swipe(+1);
        assertEquals(week, CalendarGlobals.displayYear);

        AppDriver.pressMonthButton();
        assertEquals(0, CalendarGlobals.pendingIndex);
    }

    @Test
    public void dragOverHoursInTheWeekViewOpensAddScheduleWithThoseHours() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.pressWeekButton();
        // weekAt(3, h) is column 3 at hour h; a drag from 9.5 to 11.5 must give a start hour of 9
        // and an end hour of 12, so the start rounds down and the end rounds up to a whole hour.
        float[] from = AppDriver.weekAt(3, 9.5f), to = AppDriver.weekAt(3, 11.5f);

        AppDriver.drag(from[0], from[1], to[0], to[1]);
        Intent add = nextStarted();
        assertEquals(AddDutyActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(9, add.getIntExtra("sthour", -1));
        assertEquals(12, add.getIntExtra("edhour", -1));
        CalendarWeekView week = (CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1);
        // The drag also selects the day of column 3 in the week view at displayYear - 1.
        assertEquals(((TimelineRenderer) week.days.get(3)).getData(), CalendarGlobals.selectedCell);
    }

    @Test
    public void tapOnAScheduleInTheWeekViewShowsItsDetails() throws Exception {
        long calendar = Device.setUp();
        AppDriver.addEvent(calendar, "Dentist", today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 9, 11);
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(calendar);
        AppDriver.pressWeekButton();

        // getValue() % 7 maps Monday 1 to Sunday 7 onto 1 to 6 and 0, the column index weekAt
        // takes; hour 10 lies inside the 9 to 11 event.
        float[] p = AppDriver.weekAt(today.getDayOfWeek().getValue() % 7, 10);
        AppDriver.tap(p[0], p[1]);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.schedule), shadowOf(details).getTitle().toString());
        assertTrue(shadowOf(details).getMessage().toString().contains("Dentist\r\n"));
        assertEquals("Modify", details.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Delete", details.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Cancel", details.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
