/*
 * Tests holiday and weather loading against a local HTTP server that replays files from
 * src/test/resources/feeds; the server is started once for the class and stopped after it. Each
 * test seeds preferences that skip the first-run dialogs and choose a holiday country by its index
 * in HolidayLoader.countryNames. The launch then loads that country's holidays and the forecast.
 * Results arrive asynchronously, so tests poll with Launcher.waitFor for a toast or a day's state
 * before asserting. Settings are changed by clicking rows in ConfigActivity and take effect only
 * after it is left, on the next start or frame.
 */
package com.privelio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.standin.Device;
import com.privelio.standin.FeedServer;
import com.privelio.standin.GLStandIn;
import com.privelio.standin.Launcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Holidays, weather and the weather location in Settings, against the stand-in servers (src/test/resources/feeds). */
@RunWith(RobolectricTestRunner.class)
public class HolidayWeatherTest {
    /**
     * Static because one server serves every test in the class.
     */
    private static HttpServer server;
    private final LocalDate today = LocalDate.now();

    @BeforeClass
    public static void startServer() throws Exception {
        server = FeedServer.start(new File("src/test/resources/feeds"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Launches the app as after its first run with this holiday country chosen (holidays reload on that start). */
    private static Activity launch(String country) throws Exception {
        // commit() writes synchronously, so the values are stored before the launch reads them.
        // indexOf gives -1 for a name not in the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("PriveLio", Context.MODE_PRIVATE).edit()
                .putBoolean("HL_initial_setup", true)
                .putInt("HL_holiday_nation", Arrays.asList(HolidayLoader.countryNames).indexOf(country)).commit();
        Device.setUp();
        return Launcher.launch().get();
    }

    private static ScheduleManager day(LocalDate date) {
        // Both month pages and day lists are zero-based, so 14 July is page 6, index 13.
        return (ScheduleManager) CalendarGlobals.monthPages[date.getMonthValue() - 1].days.get(date.getDayOfMonth() - 1);
    }

    private static int holidayRows() {
        // Counts every stored holiday of whichever country is loaded.
        try (Cursor c = CalendarGlobals.database.rawQuery("SELECT * FROM PriveLio_holiday", null)) {
            return c.getCount();
        }
    }

    /** Whether the days from today (this year's) carry these weather icons. */
    private boolean forecastShown(int... icons) {
        // day() picks the page by month alone, so dates in the next year would land on this year's
        // pages. The loop stops before reaching them.
        for (int i = 0; i < icons.length && today.plusDays(i).getYear() == today.getYear(); i++) {
            // Each day's selectedIndex is compared with the expected icon, where -1 means no icon.
            if (day(today.plusDays(i)).selectedIndex != icons[i]) {
                return false;
            }
        }
        return true;
    }

    private static void waitForToast(String text) throws Exception {
        Launcher.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Main menu > Settings, then a tap on the preference row with this key. */
    private static ActivityController<ConfigActivity> openSetting(Activity main, String key) {
        // Menu item 0 opens Settings.
        shadowOf(main).clickMenuItem(0);
        ActivityController<ConfigActivity> settings = Robolectric.buildActivity(ConfigActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = settings.get().getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched to the preference object by identity; the click opens that
            // preference's dialog.
            if (rows.getItemAtPosition(i) == settings.get().findPreference(key)) {
                rows.performItemClick(null, i, i);
            }
        }
        return settings;
    }

    /** The dialog's positive button, then leaving Settings (which saves them). */
    private static void confirm(AlertDialog dialog, ActivityController<ConfigActivity> settings) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying Settings is what saves the chosen value, per this helper's contract.
        settings.pause().stop().destroy();
    }

    @Test
    public void chosenCountrysHolidaysShowInRedInEveryMonth() throws Exception {
        Activity activity = launch("France");
        waitForToast(activity.getString(R.string.holiday_loaded));

        // The France feed gives three holidays, one row each.
        assertEquals(3, holidayRows());
        String[][] holidays = {{"01-01", "New Year's Day"}, {"07-14", "Bastille Day"}, {"12-25", "Christmas Day"}};
        for (String[] holiday : holidays) {
            ScheduleManager day = day(LocalDate.parse(today.getYear() + "-" + holiday[0]));
            // changed flags the day as a holiday, which is what draws it in red.
            assertTrue(holiday[1], day.changed);
            assertEquals(1, day.events.size());
            assertEquals(holiday[1], ((EventLabel) day.events.get(0)).text);
        }
    }

    @Test
    public void holidayCountryChosenInSettingsIsLoadedOnTheNextStart() throws Exception {
        Activity main = launch("France");
        waitForToast(main.getString(R.string.holiday_loaded));
        ActivityController<ConfigActivity> settings = openSetting(main, "set_location_holiday");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks Germany by its index in the same list the dialog shows.
        shadowOf(dialog).clickOnItem(Arrays.asList(HolidayLoader.countryNames).indexOf("Germany"));
        confirm(dialog, settings);

        // The relaunch loads holidays for the newly saved country.
        Launcher.launch();
        ScheduleManager unityDay = day(LocalDate.of(today.getYear(), 10, 3));
        // The load is asynchronous, so the test waits until it has flagged the day.
        Launcher.waitFor(() -> unityDay.changed);
        assertEquals("German Unity Day", ((EventLabel) unityDay.events.get(0)).text);
        // The old country's rows are replaced, not added to: one row remains, and Christmas has no
        // event.
        assertEquals(1, holidayRows());
        assertEquals(0, day(LocalDate.of(today.getYear(), 12, 25)).events.size());
    }

    @Test
    public void countryWithoutAFeedShowsTheError() throws Exception {
        // Poland has no feed, so the load ends with the error toast and stores nothing.
        Activity activity = launch("Poland");
        waitForToast(activity.getString(R.string.error));
        assertEquals(0, holidayRows());
    }

    @Test
    public void forecastIconsFallOnConsecutiveDaysFromTheForecastDate() throws Exception {
        launch("France");
        // seoul's forecast: sunny, chance_of_rain, snow, chance_of_storm
        Launcher.waitFor(() -> forecastShown(0, 2, 3, 4));
        // The feed has four days, so the fifth carries no icon (-1).
        assertTrue(forecastShown(0, 2, 3, 4, -1));
        GLStandIn.current.frames(1);
        // The next frame must include a draw of the todayIndex texture with exactly this crop.
        assertTrue(GLStandIn.current.draws().stream().anyMatch(d -> d.texture == CalendarGlobals.todayIndex
                && Arrays.equals(d.crop, new float[] {0, 128, 128, -128})));
    }

    @Test
    public void settingsRefuseAnUnknownCityThenSaveAndFetchAValidOne() throws Exception {
        Activity main = launch("France");
        Launcher.waitFor(() -> forecastShown(0, 2, 3, 4));
        ActivityController<ConfigActivity> settings = openSetting(main, "set_location_weather");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView city = dialog.findViewById(R.id.weather_location_test);
        city.setText("atlantis");
        // The validation button checks the typed city and answers with a toast.
        dialog.findViewById(R.id.weather_validation).performClick();
        assertEquals("Invalid Location", ShadowToast.getTextOfLatestToast());
        // The field stays editable after a refused city so another can be typed.
        assertTrue(city.isEnabled());
        city.setText("busan");
        dialog.findViewById(R.id.weather_validation).performClick();
        assertEquals("Valid Location", ShadowToast.getTextOfLatestToast());
        confirm(dialog, settings);

        // The city is saved under HL_weather_location once Settings closes.
        assertEquals("busan", main.getSharedPreferences("PriveLio", Context.MODE_PRIVATE).getString("HL_weather_location", null));
        // busan's forecast: fog, sunny; the next frame fetches it
        GLStandIn.current.frames(1);
        Launcher.waitFor(() -> forecastShown(1, 0, 3, 4));
    }
}
