/*
 * Opens PriveLio_TodayInfoActivity the way the month popup and the to-do list open it, and checks
 * its text blocks, their visibility and the schedule row. Rows for d-days, birthdays, a holiday, a
 * day colour and a schedule go into the app's tables after a first launch. A second launch reads
 * them, and it must come before the screen is opened. The last test clears
 * ScheduleOverlay.pendingSchedules before building the screen directly.
 */
package com.privelio.main;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.privelio.main.AppDriver.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The today-info screen as the month popup and the to-do list open it. */
@RunWith(RobolectricTestRunner.class)
public class TodayInfoTest {
    private final LocalDate today = LocalDate.now();

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "+ko-rKR")
    public void popupLeftHalfShowsTheDayItsDdaysBirthdaysAndScheduleRows() throws Exception {
        int y = today.getYear(), m = today.getMonthValue();
        long calendar = Device.setUp();
        AppDriver.addEvent(calendar, "Dentist", y, m, 10, 9, 10);
        AppDriver.launchAfterFirstRun(calendar);
        // The loaded Dentist schedule's reminder value becomes both the PriveLio_daycolor id and
        // the PriveLio_schedule id, which ties the red colour to that row.
        int reminder = day(10).schedules.get(0).getReminder();
        CalendarGlobals.database.execSQL("INSERT INTO PriveLio_dday (year,month,date,title) VALUES (?,?,13,'Exam'), (?,?,8,'Trip')", new Object[] {y, m, y, m});
        CalendarGlobals.database.execSQL("INSERT INTO PriveLio_birthday (month,date,name) VALUES (?,10,'Mom'), (?,12,'Dad')", new Object[] {m, m});
        CalendarGlobals.database.execSQL("INSERT INTO PriveLio_holiday (year,month,date,name) VALUES (?,?,10,'Fest')", new Object[] {y, m});
        CalendarGlobals.database.execSQL("INSERT INTO PriveLio_daycolor (id,color) VALUES (?,?)", new Object[] {reminder, Color.RED});
        CalendarGlobals.database.execSQL("INSERT INTO PriveLio_schedule VALUES (?,?,?,10,'Dentist','','Room 1',9,0,10,0,?,?,10,8,50,-1,1,0,0)", new Object[] {reminder, y, m, y, m});
        AppDriver.launchAfterFirstRun(calendar);

        // popup(10, 0) stands for the popup's left half on day 10, and that half opens this
        // screen.
        AppDriver.popup(10, 0);
        Activity activity = AppDriver.open(PriveLio_TodayInfoActivity.class).get();
        View screen = activity.getWindow().getDecorView();

        int[] lunar = LunarCalendar.solarToLunar(y, m, 10);
        // Under the +ko-rKR qualifier the day line reads day. month. year., then the lunar date
        // from LunarCalendar in parentheses, then the holiday name with no space before it.
        assertEquals("10. " + m + ". " + y + ". (음 " + lunar[0] + ". " + lunar[1] + ". " + lunar[2] + ")Fest", text(screen, R.id.todayinfo_today));
        assertEquals("1 schedule today\r\n1 schedule today", text(screen, R.id.todayinfo_short_information));
        assertNotNull(((ImageView) screen.findViewById(R.id.todayinfo_weather_image)).getDrawable());
        // A d-day 3 days ahead of the 10th (the 13th) reads D-3, and one 2 days behind (the 8th)
        // reads D+2.
        assertEquals("Exam  D-3\r\nTrip  D+2\r\n", text(screen, R.id.todayinfo_dday_info));
        // The birthday on the day and the one two days later each get their own line.
        assertEquals("Mom's birthday\r\nDad's birthday is the day after tomorrow\r\n", text(screen, R.id.todayinfo_birthday_info));

        ListView list = (ListView) screen.findViewById(R.id.todayinfo_schdule_list);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Start and end times are zero-padded, with spaces around the colon.
        assertEquals("09 : 00 ~ 10 : 00", text(row, R.id.schedule_list_start_time) + text(row, R.id.schedule_list_end_time));
        assertEquals("Alarm set", text(row, R.id.schedule_alarm_set));
        assertEquals("Dentist|Room 1|Dentist notes", text(row, R.id.schedule_list_title) + "|" + text(row, R.id.schedule_list_place) + "|" + text(row, R.id.schedule_list_contents));
        // The title takes the PriveLio_daycolor colour stored for the schedule's reminder.
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.schedule_list_title)).getCurrentTextColor());
        assertNotNull(((ImageView) row.findViewById(R.id.schedule_paint_view)).getDrawable());
        for (int id : new int[] {R.id.schedule_list_delete_schedule, R.id.schedule_list_modify_schedule, R.id.schedule_paint_view}) {
            assertTrue(row.findViewById(id).hasOnClickListeners());
        }

        // Menu.FIRST, used as the item id, must start AddDutyActivity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
        assertEquals(AddDutyActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void toDoRowOfAnEmptyDayHidesTheEmptyBlocksAndTheSettingsHideTheirs() throws Exception {
        long calendar = Device.setUp();
        AppDriver.addEvent(calendar, "Dentist", today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 9, 10);
        // HL_show_birthday is turned off, so the birthday block is hidden; with no d-days, only
        // the d-day text is GONE while its layout stays visible.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("PriveLio", 0).edit().putBoolean("HL_show_birthday", false).commit();
        PriveLio_Main_Activity main = AppDriver.launchAfterFirstRun(calendar);
        ListView todo = (ListView) main.findViewById(R.id.todolist);
        // Clicking the first to-do row opens the screen for today.
        todo.performItemClick(todo.getAdapter().getView(0, null, todo), 0, 0);
        Activity screen = AppDriver.open(PriveLio_TodayInfoActivity.class).get();

        assertEquals(View.GONE, screen.findViewById(R.id.todayinfo_dday_info).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.todayinfo_dday_info_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.todayinfo_birthday_info_layout).getVisibility());
        assertEquals(1, ((ListView) screen.findViewById(R.id.todayinfo_schdule_list)).getCount());
    }

    @Test
    public void withNoDayChosenItClosesWithItsToast() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        // With pendingSchedules null, the screen must finish straight after setup and show its
        // toast.
        ScheduleOverlay.pendingSchedules = null;
        Activity screen = org.robolectric.Robolectric.buildActivity(PriveLio_TodayInfoActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("No day is selected"));
    }
}
