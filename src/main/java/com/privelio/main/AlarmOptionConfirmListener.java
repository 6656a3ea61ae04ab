/*
 * Confirm-button handler for the alarm-offset choice. It copies the index chosen so far into the
 * owner's pending index and shows that option's label on the alarm button.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class AlarmOptionConfirmListener implements DialogInterface.OnClickListener {
   private AlarmDialogClickListener picker;

   AlarmOptionConfirmListener(AlarmDialogClickListener picker) {
      this.picker = picker;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The pending index is assigned before the label lookup. If the lookup throws, the index is
      // already changed but the button keeps its old text.
      try {
         this.picker.owner.pendingAlarmIndex = this.picker.owner.selectedAlarmIndex;
         String label = this.picker.owner.alarmLabels[this.picker.owner.pendingAlarmIndex];
         this.picker.owner.alarmButton.setText(label);
      } catch (Exception e) {
         // Any failure, such as an index outside alarmLabels, ends here with a long error toast.
         CalendarGlobals.showLongToast("Error!");
      }
   }
}
