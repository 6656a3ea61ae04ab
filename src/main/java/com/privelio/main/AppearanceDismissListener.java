/*
 * Dialog button handler for the appearance settings screen. It does nothing on click, so only the
 * dialog's own dismissal happens.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class AppearanceDismissListener implements DialogInterface.OnClickListener {
   private AppearanceSettingActivity activity;

   AppearanceDismissListener(AppearanceSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {}
}
