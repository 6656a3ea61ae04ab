/*
 * Checks the Settings screen from end to end and SettingsStore's round trip. The first test seeds
 * the PriveLio preferences, opens ConfigActivity from the main menu, clicks rows and confirms
 * their dialogs, then destroys the screen and relaunches. The values must then come back into
 * CalendarGlobals and the checkboxes. The second test calls SettingsStore.save and load directly
 * on CalendarGlobals fields found by reflection. row and checked act on the screen field, so it
 * must be set before they are called.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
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

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the rows of Settings (main menu > Settings), kept across a restart; SettingsStore's save and load. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ConfigActivity screen;

    private void row(String key) {
        AppDriver.clickRow(screen, key);
    }

    private boolean checked(String key) {
        return ((CheckBoxPreference) screen.findPreference(key)).isChecked();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper after the click runs any work the click posted before the next check.
     */
    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachRowSetsItsValueAndTheNextStartReadsItBack() throws Exception {
        // The holiday nation is stored as the index of its name in HolidayLoader.countryNames,
        // under HL_holiday_nation.
        int france = Arrays.asList(HolidayLoader.countryNames).indexOf("France");
        RuntimeEnvironment.getApplication().getSharedPreferences("PriveLio", Context.MODE_PRIVATE).edit()
                .putInt("HL_holiday_nation", france).commit();
        AppDriver.launchAfterFirstRun(Device.setUp());
        AppDriver.menu(R.string.settings);
        ActivityController<ConfigActivity> settings = AppDriver.open(ConfigActivity.class);
        screen = settings.get();
        assertEquals("Current: France", screen.findPreference("set_location_holiday").getSummary().toString());
        assertTrue("the lunar row shows the stored value", checked("check_lunar"));

        // Dialogs confirmed untouched keep the values they opened with.
        row("check_sound");
        row("set_location_holiday");
        ok();
        row("set_volume");
        ok();
        row("set_repeat");
        ok();
        assertEquals(france, CalendarGlobals.holidayNation);
        assertEquals(50, CalendarGlobals.alarmVolume);
        assertEquals(3, CalendarGlobals.alarmSnooze);

        row("set_volume");
        ((SeekBar) dialog().findViewById(R.id.volume_seekbar)).setProgress(80);
        ok();
        row("set_repeat");
        shadowOf(dialog()).clickOnItem(4);
        ok();
        // Each click flips its box; these all start on except check_google_sync, so after the
        // restart sync is on and the rest are off.
        for (String key : new String[] {"check_birthday", "check_dday", "check_passed", "check_vibration", "check_weather",
                "check_google_sync", "check_blurred", "check_background_image"}) {
            row(key);
        }
        // Unticking weather and background image disables the rows that depend on them.
        assertFalse(screen.findPreference("set_location_weather").isEnabled());
        assertFalse(screen.findPreference("set_back_image").isEnabled());
        // The back-colour row opens a colour picker where pickRed chooses red; after the restart
        // that colour fills gridTop, because no background image is in use.
        row("set_back_color");
        AppDriver.pickRed();
        row("google_sync_type");
        assertEquals(screen.getString(R.string.sync_options), shadowOf(dialog()).getTitle().toString());
        // Both calendar rows must list the device's single account, Device.ACCOUNT.
        for (String key : new String[] {"google_sync_calendar_name", "google_sync_calendar_default_calendar"}) {
            row(key);
            assertArrayEquals(new CharSequence[] {Device.ACCOUNT}, shadowOf(dialog()).getItems());
        }
        row("set_dday");
        assertEquals(DDayConfigActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        row("set_colors");
        assertEquals(AppearanceSettingActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // The screen is torn down before Launcher.launch, so the values checked next come from the
        // new start.
        settings.pause().stop().destroy();

        Launcher.launch();
        assertEquals(80, CalendarGlobals.alarmVolume);
        assertEquals(10, CalendarGlobals.alarmSnooze);
        assertTrue(CalendarGlobals.alarmSound && CalendarGlobals.autoSync);
        assertFalse(CalendarGlobals.showBirthday || CalendarGlobals.showDday || CalendarGlobals.showPassed
                || CalendarGlobals.alarmVibration || CalendarGlobals.showWeather || CalendarGlobals.backgroundBlur || CalendarGlobals.useBackgroundImage);
        // Without a background image the month page's background is the chosen colour.
        assertEquals(Color.RED, GLStandIn.current.texture(CalendarGlobals.gridTop).getPixel(0, 0));
        // Reopening Settings must show the kept values on the rows as well.
        AppDriver.menu(R.string.settings);
        screen = AppDriver.open(ConfigActivity.class).get();
        assertEquals("Current: France", screen.findPreference("set_location_holiday").getSummary().toString());
        assertTrue(checked("check_sound") && checked("check_google_sync"));
        assertFalse(checked("check_birthday") || checked("check_weather") || checked("check_background_image"));
    }

    /** Every field that SettingsStore keeps comes back from save and load, each under its own key. */
    @Test
    public void saveThenLoadGivesBackEachField() throws Exception {
        // The names are public static fields of CalendarGlobals looked up by getField, so a field
        // renamed there breaks this list.
        String[] names = {"initialSetupDone", "holidayNation", "cityName", "autoSync", "syncOnLoad", "showWeekNumbers", "syncAfterAdd",
                "syncCalendarName", "syncCalendarIds", "gridColor", "theme", "showWeather", "showBirthday", "showDday",
                "showPassed", "showLunar", "alarmVibration", "alarmSound", "alarmTone", "alarmVolume", "alarmSnooze",
                "backgroundBlur", "monthSize", "defaultColor", "monthShadow", "dayColor", "dayShadow", "textSize",
                "textColorId", "dateShadow", "birthdayCharacter", "favoriteColor", "favoriteSize", "highlightColor", "showHighlight",
                "highlightAlpha", "boxColor", "smallTodoSize", "smallTodoColor", "smallTodoShadow", "useBackgroundImage",
                "backgroundColor", "reloadHoliday", "defaultCalendarId"};
        Context context = RuntimeEnvironment.getApplication();
        // Loading first starts each field from its stored or default value, which change then
        // builds on.
        SettingsStore.load(context);
        Object[] saved = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            // The new value depends on the index i, so a field saved under another field's key
            // would usually load a different value.
            saved[i] = change(CalendarGlobals.class.getField(names[i]), i);
        }
        SettingsStore.save(context);
        for (int i = 0; i < names.length; i++) {
            // A second change with i + 1 gives every field a value unlike the saved one, so the
            // assertions pass only if load restores what save wrote.
            change(CalendarGlobals.class.getField(names[i]), i + 1);
        }
        SettingsStore.load(context);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], saved[i], CalendarGlobals.class.getField(names[i]).get(null));
        }
    }

    /** Gives the field a new value that differs by field (booleans alternate) and returns it. */
    private static Object change(Field field, int n) throws Exception {
        Object value = field.get(null);
        // Booleans become n % 2 == 0, e.g. true for n = 0 and false for n = 1. Integers and floats
        // gain n + 1, e.g. 50 with n = 19 becomes 70. Any other value becomes text with "/n"
        // appended, so a string field stays a string.
        if (value instanceof Boolean) {
            value = n % 2 == 0;
        } else if (value instanceof Integer) {
            value = (Integer) value + n + 1;
        } else if (value instanceof Float) {
            value = (Float) value + n + 1;
        } else {
            value = value + "/" + n;
        }
        field.set(null, value);
        return value;
    }
}
