/*
 * Seeds the emulated external storage with a small MP3, a text file and a half-red, half-blue PNG.
 * It then walks Settings' file rows into the file-load list and checks that each picker lists only
 * its own kind of file. A picked sound must show in the preference summary and survive a relaunch
 * as the alarm tone. A picked image is offered blurred or as it is; both copies are stored in app
 * storage, and the result is judged by sampling the rendered background beside the colour edge.
 * Native graphics mode makes Bitmap, Canvas and PNG encoding produce real pixels.
 */
package com.privelio.main;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.widget.ListView;

import com.privelio.standin.Device;
import com.privelio.standin.GLStandIn;
import com.privelio.standin.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' alarm sound file and background image rows pick files from the device's storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileLoadTest {
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * Kept across helpers so a test can restart the same Settings activity after the file list
     * returns and read its summary.
     */
    private ActivityController<ConfigActivity> settings;

    /** The phone's storage: a sound, a picture (left half red, right half blue) and a text file. */
    @Before
    public void fillStorage() throws Exception {
        new File(storage, "Music").mkdirs();
        new File(storage, "Pictures").mkdirs();
        // A minimal file beginning with ID3 tag bytes.
        Files.write(new File(storage, "Music/bell.mp3").toPath(), new byte[] {'I', 'D', '3', 3, 0});
        // A file that neither picker should list.
        Files.write(new File(storage, "notes.txt").toPath(), "notes".getBytes());
        Bitmap picture = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Blue from x 128 to the right edge, so the red/blue boundary sits at the horizontal
        // middle of the picture.
        new Canvas(picture).drawRect(128, 0, 256, 256, blue);
        try (FileOutputStream out = new FileOutputStream(new File(storage, "Pictures/park.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Main menu > Settings, a tap on each row, and the file list that the last one opens. */
    private ListView pickFrom(String... keys) {
        AppDriver.menu(R.string.settings);
        settings = AppDriver.open(ConfigActivity.class);
        // Rows are tapped in order; for the sound, the checkbox row is tapped before the file row
        // that opens the list.
        for (String key : keys) {
            AppDriver.clickRow(settings.get(), key);
        }
        // Settings is paused and stopped but not destroyed, so tests can restart it later.
        settings.pause().stop();
        // Entries are paths relative to the storage root, for example "Music/bell.mp3".
        return AppDriver.open(PriveLio_File_Load_Activity.class).get().getListView();
    }

    /** How blue the month page's background is just left of the picture's red/blue edge (blurring spreads the blue). */
    private static int blueLeftOfTheEdge() {
        Bitmap background = GLStandIn.current.texture(CalendarGlobals.gridTop);
        // x at 126/256 of the width is just left of the edge at 128/256, on the middle row. A
        // sharp image leaves that pixel red with little blue, while blurring pulls in blue from
        // across the edge.
        return Color.blue(background.getPixel(background.getWidth() * 126 / 256, background.getHeight() / 2));
    }

    @Test
    public void aSoundFileBecomesTheAlarmTone() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        ListView files = pickFrom("check_sound", "set_sound_file");
        // A single entry: neither the text file nor the picture is offered as a sound.
        assertEquals(1, files.getCount());
        assertEquals("Music/bell.mp3", files.getItemAtPosition(0));
        shadowOf(files).performItemClick(0);
        String tone = new File(storage, "Music/bell.mp3").getAbsolutePath();
        // Restarting Settings refreshes the summary with the chosen absolute path.
        settings.restart().resume();
        assertEquals("Current: " + tone, settings.get().findPreference("set_sound_file").getSummary().toString());
        settings.pause().stop().destroy();

        Launcher.launch();
        // After the relaunch, the tone is read back from what was saved.
        assertEquals(tone, CalendarGlobals.alarmTone);
    }

    @Test
    public void aPictureBecomesTheBackgroundBlurredOrAsItIs() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        ListView files = pickFrom("set_back_image");
        assertEquals(1, files.getCount());
        assertEquals("Pictures/park.png", files.getItemAtPosition(0));
        shadowOf(files).performItemClick(0);
        assertEquals(ShadowAlertDialog.getLatestAlertDialog().getContext().getString(R.string.background_image),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Positive keeps the blur; the negative button in the second half of the test uses the
        // picture as it is.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Background image has been changed", ShadowToast.getTextOfLatestToast());
        File filesDir = CalendarGlobals.mainActivity.getFilesDir();
        // Both the original and the blurred copy are written.
        assertTrue(new File(filesDir, "PriveLio_Original.jpg").exists() && new File(filesDir, "PriveLio_Blurred.jpg").exists());
        settings.restart().resume().pause().stop().destroy();
        AppDriver.frames(2);
        // Thresholds of 40 for blurred and 15 for sharp keep the two outcomes apart at the sampled
        // pixel.
        assertTrue("blurred", blueLeftOfTheEdge() > 40);

        shadowOf(pickFrom("set_back_image")).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        settings.restart().resume().pause().stop().destroy();
        AppDriver.frames(2);
        assertTrue("as it is", blueLeftOfTheEdge() < 15);

        Launcher.launch();
        // The choice of the unblurred picture survives a relaunch.
        assertFalse(CalendarGlobals.backgroundBlur);
        assertTrue(blueLeftOfTheEdge() < 15);
        // The background texture's width equals the GL maximum texture size.
        assertEquals((int) CalendarGlobals.maxTextureSize, GLStandIn.current.texture(CalendarGlobals.gridTop).getWidth());
    }
}
