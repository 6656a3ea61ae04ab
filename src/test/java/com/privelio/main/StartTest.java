/*
 * Sets up the device, launches the app through Launcher and checks the first start: the app's five
 * tables must be in sqlite_master, and the month shown must be today's, with an empty to-do list.
 */
package com.privelio.main;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;

import com.privelio.standin.Device;
import com.privelio.standin.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchCreatesTablesAndShowsTodaysMonthWithAnEmptyList() throws Exception {
        Device.setUp();
        Activity activity = Launcher.launch().get();

        List<String> tables = new ArrayList<>();
        // Try-with-resources closes the cursor once the table names are collected.
        try (Cursor c = CalendarGlobals.database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : new String[] {"PriveLio_schedule", "PriveLio_dday", "PriveLio_birthday", "PriveLio_holiday", "PriveLio_daycolor"}) {
            assertTrue(table, tables.contains(table));
        }
        Calendar today = Calendar.getInstance();
        // selectedMonth is compared with the year and displayMonth with Calendar.MONTH + 1,
        // because Calendar months are 0-based; pressedCell must start on today.
        assertEquals(today.get(Calendar.YEAR), CalendarGlobals.selectedMonth);
        assertEquals(today.get(Calendar.MONTH) + 1, CalendarGlobals.displayMonth);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), CalendarGlobals.pressedCell.getDay());
        assertEquals(0, ((ListView) activity.findViewById(R.id.todolist)).getCount());
    }
}
