/*
 * Dialog button handler that keeps a reference to its alarm picker but does nothing on click, so
 * the dialog just closes.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class AlarmCancelListener implements DialogInterface.OnClickListener {
   private AlarmDialogClickListener picker;

   AlarmCancelListener(AlarmDialogClickListener picker) {
      this.picker = picker;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {}
}
