/*
 * Checks the D-day list reached from Settings, which adds, deletes and clears entries in both its
 * adapter and the PriveLio_dday table, and the count text that DDayCalculator formats. The screen
 * test adds entries through the menu dialog, compares list rows with table rows after each step,
 * and relaunches to see that stored entries load into CalendarGlobals.ddayList once. The count
 * test sets a target date and checks the sign and size of the day difference around the target,
 * across a leap day and a daylight-saving change.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The D-day screen from Settings and the D-day count rule. */
@RunWith(RobolectricTestRunner.class)
public class DDayTest {

    private static void add(DDayConfigActivity screen, String title, String year, String month, String date) {
        // Menu item 0 opens the add dialog; the four fields are filled in order and confirmed with
        // OK.
        shadowOf(screen).clickMenuItem(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String[] values = {title, year, month, date};
        int[] ids = {R.id.dday_title, R.id.dday_year, R.id.dday_month, R.id.dday_date};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        AppDriver.button(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static int rows() {
        // Counts stored rows directly, so the table can be checked apart from what the list shows.
        Cursor cursor = CalendarGlobals.database.rawQuery("SELECT * FROM PriveLio_dday", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void settingsDdayScreenAddsDeletesAndClearsAndTheStartLoadsThemOnce() throws Exception {
        long calendar = Device.setUp();
        AppDriver.launchAfterFirstRun(calendar);
        AppDriver.menu(R.string.settings);
        AppDriver.clickRow(AppDriver.open(ConfigActivity.class).get(), "set_dday");
        ActivityController<DDayConfigActivity> controller = AppDriver.open(DDayConfigActivity.class);
        DDayConfigActivity screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.dday_config_listview);
        // An empty list shows this toast when the screen opens.
        assertTrue(ShadowToast.showedToast("No D-day has been set"));

        LocalDate in3 = LocalDate.now().plusDays(3);
        add(screen, "Exam", "" + in3.getYear(), "" + in3.getMonthValue(), "" + in3.getDayOfMonth());
        add(screen, "Trip", "2020", "1", "1");
        // A non-numeric year is refused with an error toast and nothing is stored, so two entries
        // remain.
        add(screen, "Bad", "20x0", "1", "1");
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getCount());
        assertEquals(2, rows());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The title and detail views are joined with no separator, giving "Exam D-3" for a date
        // three days ahead.
        assertEquals("Exam D-3", ((TextView) row.findViewById(R.id.ddayconfig_dday_title)).getText() + "" + ((TextView) row.findViewById(R.id.ddayconfig_dday_detail)).getText());

        // The delete button on the second row removes it from both the list and the table.
        list.getAdapter().getView(1, null, list).findViewById(R.id.dday_config_delete).performClick();
        assertEquals(1, list.getCount());
        assertEquals(1, rows());

        final int[] told = {0};
        // Counts notifications so clearing can be shown to tell the list exactly once.
        screen.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        // Menu item 1 asks to clear everything; OK on the confirmation empties adapter and table.
        shadowOf(screen).clickMenuItem(1);
        AppDriver.button(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("the list is told", 1, told[0]);
        assertEquals(0, screen.adapter.getCount());
        assertEquals(0, rows());

        add(screen, "Exam", "2030", "1", "1");
        controller.pause().stop().destroy();
        AppDriver.launchAfterFirstRun(calendar);
        // After the screen is destroyed and the app relaunched, the single stored entry appears
        // once in the loaded list.
        assertEquals("loaded once", 1, CalendarGlobals.ddayList.size());
    }

    @Test
    public void countIsMinusBeforeTheDayZeroOnItAndPlusAfter() {
        DDayCalculator dday = new DDayCalculator();
        dday.setLabel("Exam");
        dday.setTargetYear(2024);
        dday.setTargetMonth(3);
        dday.setTargetDay(1);
        // 2024 is a leap year, so February 29 is one day before March 1, and March 1, 2023 is 366
        // days before.
        assertEquals("D-1 D-0 D+1 D-366", dday.formatDDay(2024, 2, 29) + " " + dday.formatDDay(2024, 3, 1) + " "
                + dday.formatDDay(2024, 3, 2) + " " + dday.formatDDay(2023, 3, 1));
        dday.setTargetMonth(4);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // March 2024 there has a day an hour short (clocks go forward on the 10th).
            assertEquals("D-31", dday.formatDDay(2024, 3, 1));
        } finally {
            TimeZone.setDefault(zone);
        }

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        dday.setTargetYear(tomorrow.getYear());
        dday.setTargetMonth(tomorrow.getMonthValue());
        dday.setTargetDay(tomorrow.getDayOfMonth());
        // toString formats against today's date, so a target of tomorrow gives D-1 after the
        // label.
        assertEquals("Exam D-1", dday.toString());
    }
}
