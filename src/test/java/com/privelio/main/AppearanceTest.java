/*
 * Checks that font size, date colour, upcoming-schedule shadow and day-box transparency picked in
 * Settings > Appearance are drawn on the month page after the app restarts, and that reset brings
 * the defaults back. Each test drives real screens through AppDriver and then reads the draw calls
 * GLStandIn recorded. Settings values go to preferences and are read at the next launch, so
 * nothing is checked until Launcher.launch has run and enough frames have passed. The Settings
 * controller is kept in a field so a test can tear that screen down before the relaunch.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.privelio.standin.Device;
import com.privelio.standin.GLStandIn;
import com.privelio.standin.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings > Appearance; what it sets is drawn on the month page after the restart. */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {
    /**
     * Set by openAppearance and destroyed by the first test before relaunch, so the Settings
     * activity does not outlive the restart.
     */
    private ActivityController<ConfigActivity> settings;

    /** Main menu > Settings > Appearance. */
    private AppearanceSettingActivity openAppearance() {
        AppDriver.menu(R.string.settings);
        settings = AppDriver.open(ConfigActivity.class);
        AppDriver.clickRow(settings.get(), "set_colors");
        // Settings is paused and stopped before the Appearance screen opens, as happens when one
        // activity covers another.
        settings.pause().stop();
        return AppDriver.open(AppearanceSettingActivity.class).get();
    }

    /**
     * Clicks OK on the newest dialog, then idles the main looper so the dialog's listener has run
     * before the test goes on.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether the last frame drew a day number of this height in this colour. */
    private static boolean dayNumberDrawn(int height, float red, float green, float blue) {
        // Compares exactly, as floats, so the colour must come out as exact 0 or 1 channels. Only
        // draws whose texture equals CalendarGlobals.screenHeight count.
        return GLStandIn.current.draws().stream().anyMatch(d -> d.texture == CalendarGlobals.screenHeight
                && d.h == height && d.color[0] == red && d.color[1] == green && d.color[2] == blue);
    }

    @Test
    public void sizeColourShadowAndTransparencyAreDrawnAfterTheRestart() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        AppearanceSettingActivity screen = openAppearance();
        AppDriver.clickRow(screen, "set_date_color");
        AppDriver.pickRed();
        AppDriver.clickRow(screen, "check_upcoming_shadow");
        AppDriver.clickRow(screen, "set_daybox_transparency");
        ((SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.transparent_seek_bak)).setProgress(60);
        ok();
        AppDriver.clickRow(screen, "set_date_size");
        AlertDialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Starting from the default size of 17 that the reset test expects, two presses give the
        // 19 checked after restart.
        sizeDialog.findViewById(R.id.font_size_plus).performClick();
        sizeDialog.findViewById(R.id.font_size_plus).performClick();
        ok();
        // The last change is followed by a prompt that the app must restart; OK on it closes the
        // Appearance screen.
        assertEquals(screen.getString(R.string.restart_app_soon), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        assertTrue(screen.isFinishing());
        // The paused Settings activity is taken through its remaining lifecycle to destroy, so
        // only the relaunched app is live.
        settings.restart().resume().pause().stop().destroy();

        Launcher.launch();
        // Forty frames let the page load and fade in before the draws are inspected.
        AppDriver.frames(40);
        // The click on check_upcoming_shadow is expected to have switched the shadow off.
        assertFalse(CalendarGlobals.smallTodoShadow);
        assertTrue("day numbers in red, 19 high", dayNumberDrawn(19, 1, 0, 0));
        // 60 % of the boxes' full alpha of one half, once the page has faded in.
        assertTrue("day boxes at the chosen transparency", GLStandIn.current.draws().stream()
                .anyMatch(d -> d.texture == CalendarGlobals.gridBottom && Math.abs(d.color[3] - 0.3f) < 1e-4));
    }

    @Test
    public void resetPutsBackTheDefaults() throws Exception {
        // Size and colour are written straight to preferences before launch, so the first frames
        // already show a 30-high green number (0xFF00FF00 gives channels 0, 1, 0).
        RuntimeEnvironment.getApplication().getSharedPreferences("PriveLio", Context.MODE_PRIVATE).edit()
                .putInt("HL_date_size", 30).putInt("HL_date_color", 0xFF00FF00).commit();
        AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.frames(40);
        assertTrue(dayNumberDrawn(30, 0, 1, 0));
        AppearanceSettingActivity screen = openAppearance();
        AppDriver.clickRow(screen, "set_default");
        ok();
        assertTrue(screen.isFinishing());

        Launcher.launch();
        AppDriver.frames(40);
        // After reset and relaunch the number is back to 17 high and white.
        assertTrue(dayNumberDrawn(17, 1, 1, 1));
    }
}
