/*
 * Raises by one the hour shown in the owner activity's headerText on each click.
 */
package com.privelio.main;

import android.view.View;

/**
 * Raises the 12-hour hour, wrapping 11 to 00. Am/pm is held elsewhere, and headerText must begin
 * with two digits.
 */
final class AddDutyStartHourUpListener implements View.OnClickListener {
   private StartTimeDialogListener target;

   AddDutyStartHourUpListener(StartTimeDialogListener target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Only the first two characters are parsed, so a shorter or non-numeric header throws. Any
      // text after them is dropped by the setText below.
      int hour = Integer.parseInt(("" + this.target.activity.headerText.getText()).substring(0, 2)) + 1;
      // For example, "11" parses to 11, plus one gives 12, which becomes 0 and shows as "00".
      int wrapped = hour == 12 ? 0 : hour;
      // padTwoDigits keeps the two-digit form that the next click's substring(0, 2) depends on.
      this.target.activity.headerText.setText(AddDutyActivity.padTwoDigits(wrapped));
      this.target.activity.headerText.invalidate();
   }
}
