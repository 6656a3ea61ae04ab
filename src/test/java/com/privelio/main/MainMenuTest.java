package com.privelio.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.privelio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.privelio.main.AppDriver.day;
import static com.privelio.main.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main activity's options menu: job A10 (the multi-day mode stays on until a schedule is saved). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuOpensSettingsQuickAlarmAndMultiDayAdd() throws Exception {
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.menu(R.string.settings);
        assertEquals(ConfigActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppDriver.menu(R.string.set_alarm_time);
        assertEquals(activity.getString(R.string.set_alarm_time), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(activity.alarmHourView.isShown());

        AppDriver.menu(R.string.select_several_days);
        AppDriver.tapDay(10);
        AppDriver.tapDay(12);
        AppDriver.tapDay(12);
        AppDriver.tapDay(14);
        assertTrue(day(10).loaded && day(14).loaded);
        assertFalse("a second tap deselects", day(12).loaded);
        assertEquals(2, CalendarGlobals.pendingSchedules.size());
        AppDriver.menu(R.string.add_a_schedule);
        assertEquals(AddDutyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lunarDateScheduleOpensAddScheduleOnTheSolarDateWithTheChosenRepeat() throws Exception {
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.menu(R.string.lunar_schedule);
        AlertDialog lunar = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lunar_schedule), shadowOf(lunar).getTitle().toString());
        activity.lunarYearInput.setText("2026");
        activity.lunarMonthInput.setText("1");
        activity.lunarDateInput.setText("1");
        ((CheckBox) lunar.findViewById(R.id.lunar_repeat)).performClick();
        AlertDialog repeat = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(repeat).clickOnItem(0); // yearly, for 5 years
        repeat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        lunar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent add = nextStarted();
        assertEquals(AddDutyActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isLunar", false));
        assertEquals("lunar new year 2026 is 17 February", 2026, add.getIntExtra("lunarYear", 0));
        assertEquals(2, add.getIntExtra("lunarMonth", 0));
        assertEquals(17, add.getIntExtra("lunarDate", 0));
        assertEquals(0, add.getIntExtra("lunarRepeatType", -1));
    }
}
