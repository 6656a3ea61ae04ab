/*
 * Confirm handler that sets the appearance settings in CalendarGlobals back to fixed values:
 * sizes, colours, shadows, birthday marker, highlight opacity, background file and animation flag.
 * Only the globals change; nothing in this handler redraws or saves them.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class ResetDefaultsListener implements DialogInterface.OnClickListener {
   private AppearanceSettingActivity activity;

   ResetDefaultsListener(AppearanceSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The four sizes reset to 25, 17, 14 and 15 are the same four fields the font-size dialog
      // writes.
      CalendarGlobals.monthSize = 25;
      CalendarGlobals.defaultColor = -1;
      CalendarGlobals.monthShadow = true;
      CalendarGlobals.dayColor = -1;
      CalendarGlobals.dayShadow = true;
      CalendarGlobals.textSize = 17;
      CalendarGlobals.textColorId = -1;
      CalendarGlobals.dateShadow = true;
      CalendarGlobals.birthdayCharacter = "★";
      CalendarGlobals.favoriteColor = -256;
      CalendarGlobals.favoriteSize = 14;
      CalendarGlobals.highlightColor = -1;
      CalendarGlobals.showHighlight = true;
      // Highlight opacity is a fraction from 0 to 1, the same scale the transparency dialog stores
      // from its seek bar divided by 100.
      CalendarGlobals.highlightAlpha = 0.3F;
      CalendarGlobals.boxColor = -16777216;
      CalendarGlobals.smallTodoSize = 15;
      CalendarGlobals.smallTodoColor = -1;
      CalendarGlobals.smallTodoShadow = true;
      CalendarGlobals.backgroundFile = "";
      CalendarGlobals.isAnimating = true;
   }
}
