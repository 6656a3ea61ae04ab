/*
 * Raises by one the minute shown in the owner activity's footerText on each click.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps the minute up by one, wrapping 59 to 00. footerText must begin with two digits.
 */
final class AddDutyStartMinuteOnesUpListener implements View.OnClickListener {
   private StartTimeDialogListener target;

   AddDutyStartMinuteOnesUpListener(StartTimeDialogListener target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Only the first two characters are parsed, so a shorter or non-numeric footer throws. Any
      // trailing text is dropped on setText.
      int minute = Integer.parseInt(("" + this.target.activity.footerText.getText()).substring(0, 2)) + 1;
      // For example, "59" gives 60, which becomes 0 and shows as "00".
      int wrapped = minute == 60 ? 0 : minute;
      // The StringBuilder only turns the padded value into a String. Padding keeps the two digits
      // the next parse needs.
      this.target.activity.footerText.setText(new StringBuilder(String.valueOf(AddDutyActivity.padTwoDigits(wrapped))).toString());
      this.target.activity.footerText.invalidate();
   }
}
