/*
 * Lowers by ten the minute shown in the owner activity's footerText on each click, keeping the
 * ones digit.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps the minute down by ten, wrapping below zero, so 05 becomes 55. footerText must begin with
 * two digits.
 */
final class AddDutyStartMinuteTensDownListener implements View.OnClickListener {
   private StartTimeDialogListener target;

   AddDutyStartMinuteTensDownListener(StartTimeDialogListener target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Only the first two characters are parsed, so a shorter or non-numeric footer throws.
      int minute = Integer.parseInt(("" + this.target.activity.footerText.getText()).substring(0, 2)) - 10;
      // Adding 60 undoes the underflow. For example, 00 minus 10 is -10, and -10 plus 60 gives 50.
      int wrapped = minute < 0 ? minute + 60 : minute;
      // Padding keeps the two digits the next parse needs.
      this.target.activity.footerText.setText(new StringBuilder(String.valueOf(AddDutyActivity.padTwoDigits(wrapped))).toString());
      this.target.activity.footerText.invalidate();
   }
}
