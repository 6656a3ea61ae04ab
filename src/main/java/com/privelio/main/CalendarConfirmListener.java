/*
 * Confirm handler for the calendar picker. It parses the id string at the selected position into
 * the owner's calendarId and shows the matching calendar name on the button.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class CalendarConfirmListener implements DialogInterface.OnClickListener {
   private CalendarListClickListener picker;

   CalendarConfirmListener(CalendarListClickListener picker) {
      this.picker = picker;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The id and name lists are read at the same index, so they must stay parallel. An empty
      // list or a non-numeric id throws here, uncaught.
      this.picker.owner.calendarId = Integer.parseInt((String)this.picker.owner.calendarIds.get(this.picker.owner.selectedCalendar));
      this.picker.owner.calendarButton.setText((CharSequence)this.picker.owner.calendarNames.get(this.picker.owner.selectedCalendar));
   }
}
