/*
 * The app's start on this machine: Robolectric stands in for the phone. It starts the feed server
 * stand-in (FeedServer, with the data in stubs/host/feeds), sets up the phone (Device), starts the
 * app from its launcher entry (Launcher), saves a picture of the window to target/start.png and
 * prints the texts shown. Run it with the README's start command.
 */
package com.privelio.standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        FeedServer.start(new File("stubs/host/feeds"));
        if (System.getProperty("facebook.data") == null) {
            System.setProperty("facebook.data", new File("stubs/host/feeds/facebook.json").getAbsolutePath());
        }
        Device.setUp();
        Activity activity = Launcher.launch().get();
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        save(activity, png);
        System.out.println("Started " + activity.getClass().getName() + "; picture of the window: " + png);
        printTexts(activity.getWindow().getDecorView());
    }

    /** Saves the window: the month view as the OpenGL stand-in composed it, the other views over it. */
    static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        View glView = ((ViewGroup) activity.findViewById(R.id.gl_container)).getChildAt(0);
        int[] at = new int[2];
        glView.getLocationInWindow(at);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(GLStandIn.current.picture(), at[0], at[1], null);
        Drawable background = root.getBackground();
        // A phone shows the GL surface through the window's views, but drawing the decor view onto
        // a Canvas draws no GL content. So its background is made transparent for this one draw,
        // letting the composed month page underneath stay visible, and is then put back.
        root.setBackground(new ColorDrawable(Color.TRANSPARENT));
        root.draw(canvas);
        root.setBackground(background);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText().toString().replace("\r\n", " | ").replace('\n', ' '));
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            System.out.println("  list: " + list.getCount() + " rows");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
