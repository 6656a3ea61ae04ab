/*
 * Launches the app on a fresh device and answers its two first-run dialogs, a holiday-country
 * spinner and then a calendar spinner, checking what each answer writes to the "PriveLio" shared
 * preferences. After the second answer the activity finishes and starts itself again. A second
 * launch must skip the dialogs and draw the month. Confirming and cancelling both mark setup as
 * done, and cancelling leaves the default country and calendar.
 */
package com.privelio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.privelio.standin.Device;
import com.privelio.standin.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.privelio.main.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first run asks the holiday country, then the calendar, saves and restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /** Answers the dialog shown last: picks a spinner row, then presses a button. */
    private static AlertDialog answer(Activity activity, int message, int row, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked first, so a dialog answered out of order fails here.
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        Spinner spinner = (Spinner) dialog.findViewById(R.id.simple_spinner);
        spinner.setSelection(row);
        // The spinner's selection is delivered through the main looper, so it is idled before the
        // button press, and again afterwards so the next dialog appears.
        ShadowLooper.idleMainLooper();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("PriveLio", Context.MODE_PRIVATE);
    }

    @Test
    public void countryThenCalendarAreSavedAndTheAppRestarts() throws Exception {
        long calendar = Device.setUp();
        Activity activity = Launcher.launch().get();
        answer(activity, R.string.choose_a_contry, 3, DialogInterface.BUTTON_POSITIVE);
        Spinner calendars = (Spinner) answer(activity, R.string.choose_a_calendar, 0, DialogInterface.BUTTON_POSITIVE)
                .findViewById(R.id.simple_spinner);

        assertEquals(Device.ACCOUNT, calendars.getAdapter().getItem(0));
        assertTrue(prefs(activity).getBoolean("HL_initial_setup", false));
        assertEquals(3, prefs(activity).getInt("HL_holiday_nation", -1));
        // The chosen calendar's id is saved both as the default id and, wrapped in slashes, as the
        // sync list.
        assertEquals(calendar, prefs(activity).getInt("HL_sync_calendar_default_push_id", -1));
        assertEquals("/" + calendar + "/", prefs(activity).getString("HL_sync_calendar_id", ""));
        assertTrue(activity.isFinishing());
        // The restart is the activity starting its own component.
        assertEquals(activity.getComponentName(), nextStarted().getComponent());

        // Clears recorded dialogs so the null check below sees only dialogs from the new launch.
        ShadowAlertDialog.reset();
        Launcher.launch();
        assertEquals("the restarted app asks nothing", null, ShadowAlertDialog.getLatestAlertDialog());
        // 42 day numbers are six rows of seven days.
        assertEquals("the restarted app draws its month", 42, AppDriver.dayNumbersDrawn());
    }

    @Test
    public void cancelKeepsTheDefaults() throws Exception {
        Device.setUp();
        Activity activity = Launcher.launch().get();
        answer(activity, R.string.choose_a_contry, 3, DialogInterface.BUTTON_NEGATIVE);
        answer(activity, R.string.choose_a_calendar, 0, DialogInterface.BUTTON_NEGATIVE);

        assertTrue(prefs(activity).getBoolean("HL_initial_setup", false));
        // When both dialogs are cancelled, the defaults are country 0 and calendar 1.
        assertEquals(0, prefs(activity).getInt("HL_holiday_nation", -1));
        assertEquals(1, prefs(activity).getInt("HL_sync_calendar_default_push_id", -1));
        assertEquals(activity.getComponentName(), nextStarted().getComponent());
    }
}
