/*
 * Confirm handler for the font-size dialog. It reads the size held in the sample text's tag and
 * stores it in the CalendarGlobals size field chosen by the screen's key.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class FontSizeConfirmListener implements DialogInterface.OnClickListener {
   private AppearanceSettingActivity activity;

   FontSizeConfirmListener(AppearanceSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The tag must hold an Integer, which the plus and minus buttons maintain. A missing tag
      // unboxes null and throws.
      int size = (Integer)this.activity.exampleText.getTag();
      // Four keys are handled; any other key leaves every size unchanged.
      if(this.activity.key.equals("set_title_size")) {
         CalendarGlobals.monthSize = size;
      } else if(this.activity.key.equals("set_date_size")) {
         CalendarGlobals.textSize = size;
      } else if(this.activity.key.equals("set_schedule_size")) {
         CalendarGlobals.favoriteSize = size;
      } else if(this.activity.key.equals("set_upcoming_size")) {
         CalendarGlobals.smallTodoSize = size;
      }

   }
}
