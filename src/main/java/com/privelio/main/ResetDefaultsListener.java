package com.privelio.main;

import android.content.DialogInterface;

/**
 * Restores every appearance global at once. Colors are ARGB ints: -1 is opaque white, -256 is
 * 0xFFFFFF00 (yellow), and -16777216 is opaque black.
 */
final class ResetDefaultsListener implements DialogInterface.OnClickListener {
   private AppearanceSettingActivity activity;

   ResetDefaultsListener(AppearanceSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CalendarGlobals.monthSize = 25;
      CalendarGlobals.defaultColor = -1;
      CalendarGlobals.showWeekends = true;
      CalendarGlobals.defaultFont = -1;
      CalendarGlobals.showBorders = true;
      CalendarGlobals.textSize = 17;
      CalendarGlobals.textColorId = -1;
      CalendarGlobals.useGradient = true;
      CalendarGlobals.favoriteMarker = "★";
      CalendarGlobals.favoriteColor = -256;
      CalendarGlobals.favoriteSize = 14;
      CalendarGlobals.highlightColor = -1;
      CalendarGlobals.showHighlight = true;
      CalendarGlobals.highlightAlpha = 0.3F;
      CalendarGlobals.holidayColor = -16777216;
      CalendarGlobals.holidayTextSize = 15;
      CalendarGlobals.birthdayColor = -1;
      CalendarGlobals.showBirthdayIcon = true;
      CalendarGlobals.backgroundFile = "";
      CalendarGlobals.isAnimating = true;
   }
}
