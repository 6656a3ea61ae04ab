/*
 * Runs a reminder end to end after the app's state is wiped, reusing AlarmTest's setup and helpers
 * on a fresh instance of it. The test launches the app and adds a reminder, then destroys the
 * activity and clears the CalendarGlobals fields, so the alarm must work without them. It then
 * fires the alarm, checks the notification, sound and vibration, and presses snooze. withoutExit
 * catches the snooze button's process exit as an exception, so the test can go on to check the
 * snooze alarm.
 */
package com.privelio.main;

import android.content.DialogInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D2/D3 when the reminder itself starts the app's process: no activity and none of its state. */
@RunWith(RobolectricTestRunner.class)
public class AlarmColdStartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reminderRingsAndSnoozesInAProcessTheAlarmStarted() throws Exception {
        AlarmTest phone = new AlarmTest();
        // The helper instance is not run by JUnit, so its own TemporaryFolder was never created;
        // launch calls folder.newFile, so the helper borrows this class's folder, which the rule
        // has created.
        phone.folder = folder;
        phone.launch();
        int id = phone.addReminder();
        // The app is closed and its process ends; the alarm starts a new one, without the app's state.
        phone.app.pause().stop().destroy();
        CalendarGlobals.mainActivity = null;
        CalendarGlobals.monthPages = null;
        CalendarGlobals.database = null;
        CalendarGlobals.alarmManager = null;
        CalendarGlobals.serviceContext = null;

        phone.fireNextAlarm();
        assertEquals("Dentist", shadowOf(shadowOf(phone.notifications).getNotification(id)).getContentTitle().toString());
        assertEquals(State.STARTED, shadowOf(CalendarGlobals.mediaPlayer.player).getState());
        assertTrue(shadowOf(phone.vibrator).isVibrating());

        NotificationResponseActivity responder = (NotificationResponseActivity) phone.tap(id);
        // With no app open, the dialog's buttons end the process (System.exit) after their work.
        SecurityException exit = assertThrows(SecurityException.class,
                () -> withoutExit(() -> AlarmTest.click(AlarmTest.dialogOf(responder), DialogInterface.BUTTON_NEGATIVE)));
        // The message comes from checkExit in withoutExit, so "exit 0" shows the button ended the
        // process with status 0.
        assertEquals("exit 0", exit.getMessage());
        phone.assertStopped(id);
        // CalendarGlobals.database was cleared above, so the schedule is looked up through the
        // database handle the response activity holds.
        assertFalse(CalendarDatabase.scheduleExists(responder.database, id));
        ScheduledAlarm snooze = shadowOf(phone.alarms).peekNextScheduledAlarm();
        // The snooze is due ten minutes after now; the 60 s delta allows for time passing between
        // the click and this read.
        assertEquals(System.currentTimeMillis() + 600000d, snooze.getTriggerAtMs(), 60000);
        phone.fireNextAlarm();
        assertTrue(CalendarDatabase.scheduleExists(responder.database, phone.onlyNotificationId()));
    }

    /** Runs the step with System.exit turned into a SecurityException, as the phone's process end. */
    static void withoutExit(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so that installing this manager and every other check
        // pass; only System.exit is turned into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
        } finally {
            // The finally restores the earlier manager even when the step throws, so the exit
            // block never lasts beyond the step.
            System.setSecurityManager(before);
        }
    }
}
