/*
 * Confirm handler that copies the value the volume seek bar left in AlarmSoundPlayer.instanceCount
 * into CalendarGlobals.alarmVolume.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class VolumeSaveListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CalendarGlobals.alarmVolume = AlarmSoundPlayer.instanceCount;
   }
}
