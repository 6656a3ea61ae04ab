/*
 * Cancel handler for the calendar picker dialog. It does nothing when clicked, so the owner's
 * calendarId stays as it was.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class CalendarCancelListener implements DialogInterface.OnClickListener {
   private CalendarListClickListener picker;

   CalendarCancelListener(CalendarListClickListener picker) {
      this.picker = picker;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {}
}
