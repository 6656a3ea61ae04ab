package com.privelio.main;

import android.content.DialogInterface;
import android.database.Cursor;

import com.privelio.standin.Device;
import com.privelio.standin.GLStandIn;
import com.privelio.standin.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings > Import birthdays from Facebook, through the Facebook stand-in and its data file. */
@RunWith(RobolectricTestRunner.class)
public class FacebookBirthdayTest {

    /** Whether the last frame drew a birthday mark (birthday colour, yellow) in the day's column of the month page. */
    private static boolean birthdayMarkDrawn(ScheduleManager day) {
        // Turns the day's x position into a column by integer division by the column width, for
        // example x 250 with width 100 gives column 2. Draws are matched the same way, so any draw
        // starting inside that column counts.
        int column = (int) (AppDriver.at(day)[0] / TimelineRenderer.columnWidth);
        // The mark is a draw of the gridLeft texture tinted pure yellow (red 1, green 1, blue 0)
        // in that column.
        return GLStandIn.current.draws().stream().anyMatch(d -> d.texture == CalendarGlobals.gridLeft
                && d.color[0] == 1 && d.color[1] == 1 && d.color[2] == 0 && (int) (d.x / TimelineRenderer.columnWidth) == column);
    }

    private static String names(ScheduleManager day) {
        StringBuilder names = new StringBuilder();
        // Joins the labels of the day's notes with spaces, so one birthday gives just that name
        // and none gives "".
        for (DutyNote note : day.observers) {
            names.append(note.label).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void friendsBirthdaysAreStoredAndShownOnTheirDays() throws Exception {
        // Kim's birthday uses the current month, so it lands on the day 10 that AppDriver.day(10)
        // reads. Calendar.MONTH is zero-based, hence + 1, and the value is zero-padded as the
        // MM/DD birthday format needs.
        String month = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
        File data = File.createTempFile("facebook", ".json");
        // Park has no birthday field and Yoon's falls on 29 February, so these two friends cover
        // the skipped and leap-year cases.
        Files.write(data.toPath(), ("{\"me/friends\":{\"data\":[{\"name\":\"Kim\",\"id\":\"1001\"},{\"name\":\"Yoon\",\"id\":\"1004\"},{\"name\":\"Lee\",\"id\":\"1002\"},"
                + "{\"name\":\"Park\",\"id\":\"1003\"}]},"
                + "\"1001\":{\"id\":\"1001\",\"name\":\"Kim\",\"birthday\":\"" + month + "/10/1990\"},"
                + "\"1002\":{\"id\":\"1002\",\"name\":\"Lee\",\"birthday\":\"02/20\"},"
                + "\"1004\":{\"id\":\"1004\",\"name\":\"Yoon\",\"birthday\":\"02/29\"},"
                + "\"1003\":{\"id\":\"1003\",\"name\":\"Park\"}}").getBytes("UTF-8"));
        System.setProperty("facebook.data", data.getPath());
        AppDriver.launchAfterFirstRun(Device.setUp());
        // Two frames are drawn before looking for a mark; none may exist before the import.
        AppDriver.frames(2);
        assertFalse(birthdayMarkDrawn(AppDriver.day(10)));

        AppDriver.menu(R.string.settings);
        ActivityController<ConfigActivity> settings = AppDriver.open(ConfigActivity.class);
        AppDriver.clickRow(settings.get(), "get_birth_from_facebook");
        assertEquals("Facebook", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming closes Settings at once, while the download is still running.
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();
        Launcher.waitFor(() -> ShadowToast.showedToast("Birthdays has been successfully downloaded."));
        // The download thread ends once it has told the user.
        Launcher.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().equals("app.facebook.BirthdayFetcher"))));

        StringBuilder stored = new StringBuilder();
        // Ordered by name so the string below is deterministic: Kim, Lee, then Yoon when kept.
        // Park never appears.
        try (Cursor rows = CalendarGlobals.database.rawQuery("SELECT month, date, name FROM PriveLio_birthday ORDER BY name", null)) {
            while (rows.moveToNext()) {
                stored.append(rows.getInt(0)).append('/').append(rows.getInt(1)).append(' ').append(rows.getString(2)).append("; ");
            }
        }
        // 29 February is kept only in a leap year, whose page has that day.
        boolean leap = new java.util.GregorianCalendar().isLeapYear(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(Integer.parseInt(month) + "/10 Kim; 2/20 Lee; " + (leap ? "2/29 Yoon; " : ""), stored.toString());
        AppDriver.frames(2);
        assertEquals("Kim", names(AppDriver.day(10)));
        assertTrue(birthdayMarkDrawn(AppDriver.day(10)));

        // A fresh launch must rebuild the labels and the mark from the stored rows alone.
        Launcher.launch();
        assertEquals("Kim", names(AppDriver.day(10)));
        // Page 1 is February and index 19 is its 20th day, where Lee's year-less birthday lands.
        assertEquals("Lee", names(CalendarGlobals.monthPages[1].days.get(19)));
        assertTrue(birthdayMarkDrawn(AppDriver.day(10)));
    }
}
