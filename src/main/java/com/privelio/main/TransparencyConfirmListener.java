/*
 * Confirm handler for the transparency dialog. Only for key set_daybox_transparency does it store
 * the seek bar progress divided by 100 in highlightAlpha, so 30 gives 0.3.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class TransparencyConfirmListener implements DialogInterface.OnClickListener {
   private AppearanceSettingActivity activity;

   TransparencyConfirmListener(AppearanceSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(this.activity.key.equals("set_daybox_transparency")) {
         CalendarGlobals.highlightAlpha = this.activity.seekBar.getProgress() / 100.0F;
      }

   }
}
