/*
 * Raises by ten the minute shown in the owner activity's footerText on each click, keeping the
 * ones digit.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps the minute up by ten, wrapping past 59, so 55 becomes 05. footerText must begin with two
 * digits.
 */
final class AddDutyStartMinuteTensUpListener implements View.OnClickListener {
   private StartTimeDialogListener target;

   AddDutyStartMinuteTensUpListener(StartTimeDialogListener target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Only the first two characters are parsed, so a shorter or non-numeric footer throws.
      int minute = Integer.parseInt(("" + this.target.activity.footerText.getText()).substring(0, 2)) + 10;
      // Modulo removes the overflow. For example, 50 plus 10 is 60, which becomes 0, and 59 plus
      // 10 is 69, which becomes 9.
      int wrapped = minute >= 60 ? minute % 60 : minute;
      // Padding keeps the two digits the next parse needs.
      this.target.activity.footerText.setText(new StringBuilder(String.valueOf(AddDutyActivity.padTwoDigits(wrapped))).toString());
      this.target.activity.footerText.invalidate();
   }
}
