/*
 * Drives the painter screen as a user would: it is opened from the add-schedule screen's drawing
 * button, touched with synthetic strokes, and its colour, size, clear and apply buttons are
 * clicked. openFromAddSchedule keeps one add-schedule controller in add, so a second opening in
 * the same test reuses that screen. That screen is paused while the painter is open and resumed to
 * check the saved thumbnail. The first test checks pixels of the painter's bitmap and of the PNG
 * written on apply. The second serves files from a temporary folder over HTTP and checks what the
 * code menu posts to the message board.
 */
package com.privelio.painter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privelio.main.AddDutyActivity;
import com.privelio.main.AppDriver;
import com.privelio.main.R;
import com.privelio.standin.Device;
import com.privelio.standin.FeedServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PainterTest {
    /**
     * A fresh folder is made for each test and deleted after it; the code test writes the server's
     * reply files under it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Null until a test's first openFromAddSchedule; JUnit builds a new instance per test, so
     * every test starts from null.
     */
    private ActivityController<AddDutyActivity> add;

    /** The painter as add-schedule's drawing button opens it, on a chosen day. */
    private PriveLioPainterActivity openFromAddSchedule() {
        if (add == null) {
            AppDriver.tapDay(10);
            AppDriver.menu(R.string.add_a_schedule);
            add = AppDriver.open(AddDutyActivity.class);
        }
        // Pausing add after the click lets the later add.resume() replay returning to the
        // add-schedule screen once the painter has finished.
        add.get().findViewById(R.id.addduty_painter).performClick();
        add.pause();
        return AppDriver.open(PriveLioPainterActivity.class).get();
    }

    /** A finger stroke on the painter from window point (x1, y1) to (x2, y2). */
    private static void stroke(PriveLioPainterActivity painter, float x1, float y1, float x2, float y2) {
        // Each row is {action, x, y}: down at the start point, one move to the end point, up
        // there; the action is kept as a float only to fit the array and is cast back below.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, x1, y1}, {MotionEvent.ACTION_MOVE, x2, y2}, {MotionEvent.ACTION_UP, x2, y2}}) {
            // Down time, event time and meta state are all 0; the event is recycled once
            // dispatched, since obtain takes it from a pool.
            MotionEvent event = MotionEvent.obtain(0, 0, (int) e[0], e[1], e[2], 0);
            painter.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Opens the size dialog, sets its bar to size and presses button, then idles the main looper
     * so work posted by the click has run before the caller asserts.
     */
    private static void penSize(PriveLioPainterActivity painter, int size, int button) {
        painter.findViewById(R.id.painter_size).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.painter_size_bar)).setProgress(size);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawsInThePickedColourAndSizeAndSavesTheDrawingThatOpensAgain() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        PriveLioPainterActivity painter = openFromAddSchedule();
        // Alpha 0 at (100, 100) means nothing has been drawn there yet.
        assertEquals("a blank drawing", 0, Color.alpha(painter.bitmap.getPixel(100, 100)));

        painter.findViewById(R.id.painter_color).performClick();
        AppDriver.pickRed();
        penSize(painter, 2, DialogInterface.BUTTON_NEGATIVE);
        // The negative button must leave the starting width of 5 untouched even though the bar was
        // moved to 2.
        assertEquals("Cancel keeps the size", 5f, painter.paint.getStrokeWidth(), 0f);
        penSize(painter, 10, DialogInterface.BUTTON_POSITIVE);
        assertEquals(10f, painter.paint.getStrokeWidth(), 0f);
        stroke(painter, 100, 100, 300, 100);
        // The window stroke (100,100) to (300,100) lands at (50,50) to (150,50) in the bitmap, so
        // (100,50) is mid-line; OR-ing in full alpha compares only the colour, since edge pixels
        // may be partly transparent.
        assertEquals("drawn at half scale", Color.RED, painter.bitmap.getPixel(100, 50) | 0xff000000);
        // A 10 px line centred on y=50 reaches no further than y=55, so y=57 must stay
        // transparent.
        assertEquals("10 px wide", 0, Color.alpha(painter.bitmap.getPixel(100, 57)));

        painter.findViewById(R.id.painter_clear).performClick();
        assertEquals(0, Color.alpha(painter.bitmap.getPixel(100, 50)));
        // Window y=300 maps to bitmap y=150, the row checked in the saved file and the thumbnail
        // below.
        stroke(painter, 100, 300, 300, 300);
        painter.findViewById(R.id.painter_apply).performClick();
        assertTrue(painter.isFinishing());
        File saved = new File(painter.getFilesDir(), "tmp_addduty.png");
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved.getPath()).getPixel(100, 150));
        add.resume();
        ImageView thumbnail = (ImageView) add.get().findViewById(R.id.addduty_painter);
        assertEquals("the drawing is the thumbnail", Color.RED, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(100, 150));

        // The same paused add screen opens the painter again, which must load the saved PNG;
        // (100,50) staying clear shows the stroke erased by Clear was not saved.
        PriveLioPainterActivity again = openFromAddSchedule();
        assertEquals("the saved drawing opens", Color.RED, again.bitmap.getPixel(100, 150));
        assertEquals(0, Color.alpha(again.bitmap.getPixel(100, 50)));
    }

    @Test
    public void codeMenuAppearsWithTheFourCornersPaintedAndShowsTheServersReply() throws Exception {
        AppDriver.launchAfterFirstRun(Device.setUp());
        new File(data.getRoot(), "messages").mkdir();
        Files.write(new File(data.getRoot(), "messages/moon").toPath(), "Hello\nfrom the moon\n".getBytes("UTF-8"));
        HttpServer server = FeedServer.start(data.getRoot());
        PriveLioPainterActivity painter = openFromAddSchedule();
        TextView board = (TextView) painter.findViewById(R.id.message_board);
        Menu menu = new RoboMenu(painter);
        painter.onPrepareOptionsMenu(menu);
        // On a blank drawing the prepared menu must have no items.
        assertEquals("no code entry on a blank drawing", 0, menu.size());

        // Two vertical strokes near the left (x 6) and right (x 474) edges, each from y 6 to 794,
        // paint all four corners, after which the menu offers Input code.
        stroke(painter, 6, 6, 6, 794);
        stroke(painter, 474, 6, 474, 794);
        painter.onPrepareOptionsMenu(menu);
        assertEquals("Input code", menu.getItem(0).getTitle().toString());
        assertFalse(board.isShown());
        submit(painter, menu, "moon");
        // The reply file's \n line ends are expected on the board as \r\n.
        assertEquals("Hello\r\nfrom the moon\r\n", board.getText().toString());
        assertTrue(board.isShown());

        // With the server stopped the next request fails, and the board must keep the earlier
        // reply.
        server.stop(0);
        submit(painter, menu, "sun");
        assertEquals("a failed request shows nothing new", "Hello\r\nfrom the moon\r\n", board.getText().toString());
    }

    /** Confirms the code, waits for the request's thread to end and shows what it posted. */
    private static void submit(PriveLioPainterActivity painter, Menu menu, String code) throws InterruptedException {
        painter.onMenuItemSelected(0, menu.getItem(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText(code);
        // Threads alive before the click are recorded so only those started by the confirm are
        // joined, each for at most 10 s; the second idle then runs what they posted to the main
        // looper.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
