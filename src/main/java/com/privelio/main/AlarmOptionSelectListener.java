/*
 * List-item handler for the alarm-offset dialog. It records the tapped position as the owner's
 * selected index, and the confirm handler reads it from there.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class AlarmOptionSelectListener implements DialogInterface.OnClickListener {
   private AlarmDialogClickListener picker;

   AlarmOptionSelectListener(AlarmDialogClickListener picker) {
      this.picker = picker;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.picker.owner.selectedAlarmIndex = which;
   }
}
