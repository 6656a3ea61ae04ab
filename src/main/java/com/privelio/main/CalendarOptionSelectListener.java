/*
 * Stores the index of the tapped calendar row on the owner of the CalendarListClickListener.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * Records the tapped row only. CalendarConfirmListener applies it.
 */
final class CalendarOptionSelectListener implements DialogInterface.OnClickListener {
   private CalendarListClickListener picker;

   CalendarOptionSelectListener(CalendarListClickListener picker) {
      this.picker = picker;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // which is the row's zero-based position in the list. It is not checked against the list
      // size here.
      this.picker.owner.selectedCalendar = which;
   }
}
