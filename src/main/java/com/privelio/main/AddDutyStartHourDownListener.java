/*
 * Lowers by one the hour shown in the owner activity's headerText on each click.
 */
package com.privelio.main;

import android.view.View;

/**
 * Lowers the 12-hour hour, wrapping 00 to 11. Am/pm is held elsewhere, and headerText must begin
 * with two digits.
 */
final class AddDutyStartHourDownListener implements View.OnClickListener {
   private StartTimeDialogListener target;

   AddDutyStartHourDownListener(StartTimeDialogListener target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Only the first two characters are parsed, so a shorter or non-numeric header throws. Any
      // text after them is dropped by the setText below.
      int hour = Integer.parseInt(("" + this.target.activity.headerText.getText()).substring(0, 2)) - 1;
      // For example, "00" parses to 0, minus one gives -1, which becomes 11.
      int wrapped = hour == -1 ? 11 : hour;
      // padTwoDigits keeps the two-digit form that the next click's substring(0, 2) depends on.
      this.target.activity.headerText.setText(AddDutyActivity.padTwoDigits(wrapped));
      this.target.activity.headerText.invalidate();
   }
}
