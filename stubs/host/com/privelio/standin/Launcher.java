/*
 * Stand-in for the phone's home screen: starts the app the way a launcher does, by resolving the
 * manifest's MAIN/LAUNCHER activity and creating, starting and resuming it under Robolectric, then
 * letting the main looper and the background threads run until the app's LoadDataTask has built
 * the month view and its list; then the OpenGL stand-in creates the month view's surface.
 */
package com.privelio.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.privelio.main.CalendarGlobals;
import com.privelio.main.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Launcher {
    private Launcher() {
    }

    /** The launcher intent of this app, resolved from its manifest. */
    public static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Only the first match is used, where a phone's launcher shows an icon for every
        // MAIN/LAUNCHER activity of the app.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Launches the app and waits until its month view and to-do list are up. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = launchIntent();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        waitFor(() -> CalendarGlobals.listView != null && CalendarGlobals.listView == activity.findViewById(R.id.todolist));
        View glView = ((ViewGroup) activity.findViewById(R.id.gl_container)).getChildAt(0);
        waitFor(() -> glView.getWidth() > 0 && glView.getHeight() > 0);
        // The month view's surface is created only once the list is up. On a phone,
        // GLSurfaceView's own GL thread creates it as soon as the view's surface exists.
        GLStandIn.start(CalendarGlobals.themeManager, glView.getWidth(), glView.getHeight());
        return controller;
    }

    /** Runs the main looper, giving background threads time, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
