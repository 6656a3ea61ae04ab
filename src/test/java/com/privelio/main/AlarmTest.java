/*
 * Tests the alarm features through the running app in Robolectric: the quick alarm dialog from the
 * options menu, the ringing of a fired quick alarm or reminder, and the response dialog opened
 * from its notification. launch is the @Before step: it stores the settings, registers fake media
 * for the tone file and the built-in cow bell, and launches the app. Each test then drives the app
 * through the package-level helpers below, which AlarmColdStartTest reuses on its own instance.
 * The helpers fire alarms through ShadowAlarmManager, open notifications through their content
 * intents, and run the main looper after each step, so the app's posted work is done before the
 * asserts.
 */
package com.privelio.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.privelio.standin.Device;
import com.privelio.standin.Launcher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick alarm, the ringing alarm or reminder, and the notification's dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Length that the fake media report for both sounds; assertPlaysThreeTimes advances the clock
     * by this much for each play.
     */
    static final int TONE_MS = 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by launch and read by every helper; AlarmColdStartTest reads them directly from its own
     * instance.
     */
    Context context;
    ActivityController<? extends Activity> app;
    Activity activity;
    AlarmManager alarms;
    NotificationManager notifications;
    Vibrator vibrator;
    File tone;

    @Before
    public void launch() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Setup is marked done before Device.setUp and the launch, as
        // AppDriver.launchAfterFirstRun also stores it.
        context.getSharedPreferences("PriveLio", Context.MODE_PRIVATE).edit().putBoolean("HL_initial_setup", true).commit();
        Device.setUp();
        app = Launcher.launch();
        activity = app.get();
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The phone's media: the tone file chosen in the settings and the app's own raw/cow_bell.
        tone = folder.newFile("tone.mp3");
        // Registering a duration for each data source lets ShadowMediaPlayer prepare and play it;
        // the second argument is a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone.getPath()), new MediaInfo(TONE_MS, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cowBell()), new MediaInfo(TONE_MS, 0));
        // Sound and vibration on, volume 40, three times, as the settings screen saves them.
        context.getSharedPreferences("PriveLio", Context.MODE_PRIVATE).edit().putBoolean("HL_alarm_sound", true)
                .putBoolean("HL_alarm_vibration", true).putInt("HL_alarm_volume", 40).putInt("HL_alarm_repeat", 3)
                .putString("HL_alarm_file_path", tone.getPath()).commit();
    }

    @Test
    public void quickAlarmDialogSetsTheDailyAlarm() throws Exception {
        AlertDialog dialog = openQuickAlarm();
        Calendar now = Calendar.getInstance();
        // The new dialog must show the current time in minutes of the day; a delta of 1 allows for
        // the minute changing between the two reads.
        assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), shown(dialog), 1);

        // The dialog starts at the clock's time; put it at 11:55 PM as the buttons could.
        text(dialog, R.id.alarm_hour).setText("11");
        text(dialog, R.id.alarm_minute).setText("55");
        text(dialog, R.id.alarm_ampm).setText("PM");
        // Each pair is a button and the minutes shown after pressing it. From 23:55 (1435), +5
        // wraps past midnight to 0 and -5 returns to 1435. +10 gives 5, +30 gives 25 and +60 gives
        // 55, each undone by its minus button. The AM/PM toggle gives 11:55 AM (715), +10 crosses
        // noon to 725, and -10 returns to 715.
        int[][] steps = {{R.id.alarm_add5, 0}, {R.id.alarm_subtract5, 23 * 60 + 55}, {R.id.alarm_add10, 5},
                {R.id.alarm_minus10, 23 * 60 + 55}, {R.id.alarm_add30, 25}, {R.id.alarm_minus30, 23 * 60 + 55},
                {R.id.alarm_add60, 55}, {R.id.alarm_minus60, 23 * 60 + 55}, {R.id.alarm_ampm, 11 * 60 + 55},
                {R.id.alarm_add10, 12 * 60 + 5}, {R.id.alarm_minus10, 11 * 60 + 55}};
        for (int[] step : steps) {
            dialog.findViewById(step[0]).performClick();
            assertEquals(step[1], shown(dialog));
        }
        assertEquals("11", text(dialog, R.id.alarm_hour).getText().toString());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 11);
        at.set(Calendar.MINUTE, 55);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // The daily alarm is due at the next 11:55:00.000: today if that time is still ahead,
        // otherwise tomorrow.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DATE, 1);
        }
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        // 86400000 ms is one day, so the alarm repeats daily.
        assertEquals(86400000, alarm.getIntervalMs());
        // The notification and schedule id is the trigger time modulo 100000000, which keeps its
        // last eight decimal digits.
        int id = (int) (at.getTimeInMillis() % 100000000);
        Notification notification = shadowOf(notifications).getNotification(id);
        assertEquals("An alarm is scheduled at AM 11 :  55", shadowOf(notification).getContentText().toString());
        assertTrue(CalendarDatabase.scheduleExists(CalendarGlobals.database, id));

        // Cancel changes nothing.
        click(openQuickAlarm(), DialogInterface.BUTTON_NEGATIVE);
        // After cancel, the earlier alarm and notification are still the only ones.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void quickAlarmRingsTheChosenToneAtTheVolumeTheSetTimesAndVibrates() throws Exception {
        // Confirms the dialog at its starting time, then fires the alarm at once without waiting
        // for that time.
        click(openQuickAlarm(), DialogInterface.BUTTON_POSITIVE);
        fireNextAlarm();

        MediaPlayer player = CalendarGlobals.mediaPlayer.player;
        assertEquals(DataSource.toDataSource(tone.getPath()), shadowOf(player).getDataSource());
        // An HL_alarm_volume of 40 becomes a player volume of 0.4.
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);
        assertPlaysThreeTimes(player);
        // There is one 400, 800 pair for each repeat, three pairs for an HL_alarm_repeat of 3; a
        // repeat index of -1 plays the pattern once.
        assertArrayEquals(new long[] {400, 800, 400, 800, 400, 800}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void reminderPostsItsNotificationAndRingsTheBuiltInToneWhenTheFileFails() throws Exception {
        // Deleting the file and registering an IOException for its source makes the chosen tone
        // fail to load, so the player must fall back to cowBell.
        tone.delete();
        ShadowMediaPlayer.addException(DataSource.toDataSource(tone.getPath()), new java.io.IOException("no file"));
        int id = addReminder();
        fireNextAlarm();

        Notification notification = shadowOf(notifications).getNotification(id);
        assertEquals("Dentist", shadowOf(notification).getContentTitle().toString());
        assertEquals("Check-up", shadowOf(notification).getContentText().toString());
        MediaPlayer player = CalendarGlobals.mediaPlayer.player;
        assertEquals(DataSource.toDataSource(cowBell()), shadowOf(player).getDataSource());
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);
        assertPlaysThreeTimes(player);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void reminderDialogSnoozesTenMinutesThenConfirmStopsIt() throws Exception {
        int id = addReminder();
        // rang is the reminder's trigger time, read before the alarm fires.
        long rang = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
        fireNextAlarm();
        click(dialogOf(tap(id)), DialogInterface.BUTTON_NEGATIVE);

        assertStopped(id);
        assertFalse(CalendarDatabase.scheduleExists(CalendarGlobals.database, id));
        ScheduledAlarm snooze = shadowOf(alarms).peekNextScheduledAlarm();
        // The reminder was due a minute after it was set; the snooze is ten minutes after the tap.
        assertEquals(rang + 540000d, snooze.getTriggerAtMs(), 90000);
        fireNextAlarm();
        // The snooze is a new schedule with its own notification id, read from the only
        // notification left.
        int snoozed = onlyNotificationId();
        assertTrue(CalendarDatabase.scheduleExists(CalendarGlobals.database, snoozed));
        // Firing the snooze alarm starts the player again.
        assertEquals(State.STARTED, shadowOf(CalendarGlobals.mediaPlayer.player).getState());

        // The positive button ends the ringing and removes the snoozed schedule.
        click(dialogOf(tap(snoozed)), DialogInterface.BUTTON_POSITIVE);
        assertStopped(snoozed);
        assertFalse(CalendarDatabase.scheduleExists(CalendarGlobals.database, snoozed));
    }

    @Test
    public void quickAlarmSnoozeMovesTheDailyAlarmTenMinutesAheadUntilConfirmed() throws Exception {
        click(openQuickAlarm(), DialogInterface.BUTTON_POSITIVE);
        int id = onlyNotificationId();
        fireNextAlarm();
        click(dialogOf(tap(id)), DialogInterface.BUTTON_NEGATIVE);

        assertStopped(id);
        assertFalse(CalendarDatabase.scheduleExists(CalendarGlobals.database, id));
        // Snoozing a quick alarm moves its one daily alarm instead of adding a second one, and the
        // interval stays one day.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ScheduledAlarm snooze = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(System.currentTimeMillis() + 600000d, snooze.getTriggerAtMs(), 60000);
        assertEquals(86400000, snooze.getIntervalMs());
        int snoozed = onlyNotificationId();
        assertTrue(CalendarDatabase.scheduleExists(CalendarGlobals.database, snoozed));

        fireNextAlarm();
        click(dialogOf(tap(snoozed)), DialogInterface.BUTTON_POSITIVE);
        assertStopped(snoozed);
        // Confirming removes the daily alarm entirely.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderWhoseScheduleIsGoneOpensTheMonth() throws Exception {
        int id = addReminder();
        fireNextAlarm();
        // The schedule is deleted after the alarm rang, so its notification stays but the schedule
        // behind it is gone.
        CalendarDatabase.deleteSchedule(CalendarGlobals.database, id);
        // The responder finishes at once and starts the main activity instead.
        assertTrue(tap(id).isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PriveLio_Main_Activity.class.getName(), next.getComponent().getClassName());
    }

    /** A reminder one minute from now on today, as the schedule editor adds it. */
    int addReminder() {
        // The duty is added to CalendarGlobals.pressedCell and saved with the app's database; the
        // returned reminder id is also the id of the notification the alarm posts.
        Duty duty = new Duty();
        duty.setDay(CalendarGlobals.pressedCell);
        duty.setTitle("Dentist");
        duty.setMemo("Check-up");
        duty.setDescription("Main St");
        duty.setTimeRange(15, 0, 16, 0);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 1);
        // Calendar months are 0-based, so 1 is added; every field comes from a clock one minute
        // ahead of now.
        duty.setDateTime(at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DATE), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        CalendarGlobals.pressedCell.addSchedule(activity, CalendarGlobals.database, duty, false);
        return duty.getReminder();
    }

    /** Fires the earliest alarm as the AlarmManager does when its time comes. */
    void fireNextAlarm() {
        ShadowAlarmManager manager = shadowOf(alarms);
        // peekNextScheduledAlarm gives the earliest alarm and fireAlarm sends its PendingIntent;
        // the main looper is then run so the receiver and anything it posts finish.
        manager.fireAlarm(manager.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the notification: its content intent starts the activity it names. */
    Activity tap(int id) throws Exception {
        // send records the activity start and getNextStartedActivity takes it. The activity is
        // built from that same intent, so it gets the notification's extras, and setup takes it to
        // the resumed state.
        shadowOf(notifications).getNotification(id).contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationResponseActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationResponseActivity.class, started).setup().get();
    }

    static AlertDialog dialogOf(Activity responder) {
        // Takes the latest dialog shown, which after tap is expected to be the responder's, and
        // fails unless it is still showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    void assertStopped(int id) {
        assertNull(shadowOf(notifications).getNotification(id));
        assertFalse(shadowOf(vibrator).isVibrating());
        State state = shadowOf(CalendarGlobals.mediaPlayer.player).getState();
        // END is accepted too: the state a player is in after it has been released.
        assertTrue(state.toString(), state == State.STOPPED || state == State.END);
    }

    static void assertPlaysThreeTimes(MediaPlayer player) {
        // Each play lasts TONE_MS, so advancing the main looper by that much ends it. The app must
        // start the player again for plays two and three and leave it STOPPED after the third.
        for (int play = 1; play <= 3; play++) {
            assertEquals("play " + play, State.STARTED, shadowOf(player).getState());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TONE_MS));
        }
        assertEquals(State.STOPPED, shadowOf(player).getState());
    }

    int onlyNotificationId() {
        // Fails unless exactly one notification is active, so the id read is unambiguous.
        assertEquals(1, shadowOf(notifications).size());
        return shadowOf(notifications).getActiveNotifications()[0].getId();
    }

    String cowBell() {
        // A resource URI built from the package name and the raw resource's int id, in the same
        // form as the source registered in launch.
        return "android.resource://" + context.getPackageName() + "/" + R.raw.cow_bell;
    }

    AlertDialog openQuickAlarm() {
        // Selects the options menu item with id 1, which these tests use to open the quick alarm
        // dialog.
        shadowOf(activity).clickMenuItem(1);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's time as minutes of the day. */
    static int shown(AlertDialog dialog) {
        int hour = Integer.parseInt(text(dialog, R.id.alarm_hour).getText().toString());
        boolean pm = text(dialog, R.id.alarm_ampm).getText().toString().equals("PM");
        // Example: hour 11, PM and minute 55 give (11 + 12) * 60 + 55 = 1435; AM adds nothing.
        return (hour + (pm ? 12 : 0)) * 60 + Integer.parseInt(text(dialog, R.id.alarm_minute).getText().toString());
    }

    static TextView text(AlertDialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    static void click(AlertDialog dialog, int button) {
        // The looper is idled so that work posted by the button's listener finishes before the
        // caller asserts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
