package com.privelio.main;

import com.privelio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
    public void menuOpensSettingsQuickAlarmLunarScheduleAndMultiDayAdd() throws Exception {
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.menu(R.string.settings);
        assertEquals(ConfigActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppDriver.menu(R.string.set_alarm_time);
        assertEquals(activity.getString(R.string.set_alarm_time), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(activity.alarmHourView.isShown());
        AppDriver.menu(R.string.lunar_schedule);
        assertEquals(activity.getString(R.string.lunar_schedule), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(activity.lunarYearInput.isShown());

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
}
