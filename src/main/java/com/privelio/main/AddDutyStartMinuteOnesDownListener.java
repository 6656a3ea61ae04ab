/*
 * Lowers by one the minute shown in the owner activity's footerText on each click.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps the minute down by one, wrapping 00 to 59. footerText must begin with two digits.
 */
final class AddDutyStartMinuteOnesDownListener implements View.OnClickListener {
   private StartTimeDialogListener target;

   AddDutyStartMinuteOnesDownListener(StartTimeDialogListener target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Only the first two characters are parsed, so a shorter or non-numeric footer throws. Any
      // trailing text is dropped on setText.
      int minute = Integer.parseInt(("" + this.target.activity.footerText.getText()).substring(0, 2)) - 1;
      // For example, "00" gives -1, which becomes 59.
      int wrapped = minute == -1 ? 59 : minute;
      // The StringBuilder only turns the padded value into a String. Padding keeps the two digits
      // the next parse needs.
      this.target.activity.footerText.setText(new StringBuilder(String.valueOf(AddDutyActivity.padTwoDigits(wrapped))).toString());
      this.target.activity.footerText.invalidate();
   }
}
