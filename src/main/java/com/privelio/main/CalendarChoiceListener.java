package com.privelio.main;

import android.content.DialogInterface;

/**
 * Records the tapped row only. CalendarConfirmListener applies it.
 */
final class CalendarChoiceListener implements DialogInterface.OnClickListener {
   private CalendarListClickListener picker;

   CalendarChoiceListener(CalendarListClickListener picker) {
      this.picker = picker;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.picker.owner.selectedCalendar = which;
   }
}
