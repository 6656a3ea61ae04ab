/*
 * Seek-bar handler that writes each new progress into the static AlarmSoundPlayer.instanceCount,
 * where the volume save handler reads it on confirm.
 */
package com.privelio.main;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
   @Override
   public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      AlarmSoundPlayer.instanceCount = progress;
   }

   @Override
   public final void onStartTrackingTouch(SeekBar bar) {}

   @Override
   public final void onStopTrackingTouch(SeekBar bar) {}
}
