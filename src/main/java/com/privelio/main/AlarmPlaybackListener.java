/*
 * Restarts the finished alarm sound until it has played alarmSnooze times, then stops the player.
 * stopPosition on the shared playback object counts the completions.
 */
package com.privelio.main;

import android.media.MediaPlayer;

final class AlarmPlaybackListener implements MediaPlayer.OnCompletionListener {
   private AlarmSoundPlayer playback;

   AlarmPlaybackListener(AlarmSoundPlayer playback) {
      this.playback = playback;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      // With stopPosition starting at 0 and alarmSnooze 3, completions 0 and 1 restart and
      // completion 2 stops, giving three plays.
      if(this.playback.stopPosition < CalendarGlobals.alarmSnooze - 1) {
         player.start();
      } else {
         player.stop();
      }

      ++this.playback.stopPosition;
   }
}
