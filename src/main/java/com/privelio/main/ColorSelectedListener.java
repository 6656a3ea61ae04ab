/*
 * Receives the colour picked on the appearance settings screen and stores it in the
 * CalendarGlobals field that matches the screen's current key. Seven keys are handled, each mapped
 * to exactly one field; any other key discards the colour.
 */
package com.privelio.main;

final class ColorSelectedListener implements IntSelectionCallback {
   private AppearanceSettingActivity activity;

   ColorSelectedListener(AppearanceSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSelected(int color) {
      // The key is compared by value and must not be null. The branches are exclusive, so at most
      // one field changes per call.
      if(this.activity.key.equals("set_title_color")) {
         CalendarGlobals.defaultColor = color;
      } else if(this.activity.key.equals("set_day_color")) {
         CalendarGlobals.dayColor = color;
      } else if(this.activity.key.equals("set_date_color")) {
         CalendarGlobals.textColorId = color;
      } else if(this.activity.key.equals("set_schedule_color")) {
         CalendarGlobals.highlightColor = color;
      } else if(this.activity.key.equals("set_birthday_color")) {
         CalendarGlobals.favoriteColor = color;
      } else if(this.activity.key.equals("set_daybox_color")) {
         CalendarGlobals.boxColor = color;
      } else if(this.activity.key.equals("set_upcoming_color")) {
         CalendarGlobals.smallTodoColor = color;
      }

   }
}
