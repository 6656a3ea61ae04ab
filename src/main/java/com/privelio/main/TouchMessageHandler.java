/*
 * Handles messages whose what packs a type in its last digit and, for type 1, a point. Type 0 is
 * logged; type 1 opens the day popup for the day at that point, if there is one, and marks the
 * popup visible.
 */
package com.privelio.main;

import android.os.Handler;
import android.os.Message;

public final class TouchMessageHandler extends Handler {
    public final void handleMessage(Message message) {
        switch (message.what % 10) {
            case 0:
                CalendarGlobals.logInfo((Object) "short press");
                break;
            case 1:
                // For what 1234561 the type is 1, x is 4561 / 10 = 456 and y is 123; the integer
                // division runs before the float conversion.
                float x = message.what % 10000 / 10;
                float y = message.what / 10000;
                ScheduleManager day = CalendarRenderer.getDayAt(x, y);
                if (day != null) {
                    CalendarGlobals.dayPopup.show(day, x, y);
                    DayActionPopup.resetAlpha();
                    CalendarGlobals.dayPopup.visible = true;
                }
                break;
        }
    }
}
