/*
 * Starts a single vibration run when constructed: a 400 ms pause and an 800 ms buzz, repeated
 * alarmSnooze times. It then logs the repeat count.
 */
package com.privelio.main;

import android.content.Context;
import android.os.Vibrator;

public final class VibrationPlayer {
   /**
    * CalendarGlobals.serviceContext must be set before construction, because this initialiser runs
    * before the constructor body.
    */
   public Vibrator vibrator = (Vibrator)CalendarGlobals.serviceContext.getSystemService(Context.VIBRATOR_SERVICE);

   public VibrationPlayer() {
      long[] pattern = new long[]{400L, 800L};
      // Flattens the pattern alarmSnooze times, so 3 gives {400, 800, 400, 800, 400, 800}.
      long[] repeated = new long[pattern.length * CalendarGlobals.alarmSnooze];

      for(int repeat = 0; repeat < CalendarGlobals.alarmSnooze; ++repeat) {
         for(int step = 0; step < pattern.length; ++step) {
            repeated[pattern.length * repeat + step] = pattern[step];
         }
      }

      // Repeat index -1 plays the array once without looping.
      this.vibrator.vibrate(repeated, -1);
      CalendarGlobals.logInfo((Object)("num repeat : " + CalendarGlobals.alarmSnooze));
   }
}
