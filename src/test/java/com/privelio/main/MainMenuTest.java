/*
 * Launches the app once and selects each options-menu item in turn on the same activity. After
 * each item it checks the intent started next or the newest AlertDialog, so every check sees only
 * what that item produced.
 */
package com.privelio.main;

import com.privelio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.privelio.main.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main activity's options menu: each item opens its screen or dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuOpensSettingsQuickAlarmLunarScheduleMultiDayModeAndAdd() throws Exception {
        PriveLio_Main_Activity activity = AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.menu(R.string.settings);
        assertEquals(ConfigActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppDriver.menu(R.string.set_alarm_time);
        assertEquals(activity.getString(R.string.set_alarm_time), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The quick-alarm dialog must show the activity's alarmHourView.
        assertTrue(activity.alarmHourView.isShown());
        AppDriver.menu(R.string.lunar_schedule);
        assertEquals(activity.getString(R.string.lunar_schedule), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        AppDriver.menu(R.string.select_several_days);
        // The several-days item opens no screen; its effect is read as pendingAlarmId becoming 1.
        assertEquals(1, CalendarGlobals.pendingAlarmId);
        AppDriver.menu(R.string.add_a_schedule);
        assertEquals(AddDutyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
