package com.privelio.main;

import android.content.DialogInterface;

/**
 * Cancel does nothing. The dialog dismisses itself.
 */
final class ConfigCancelListener implements DialogInterface.OnClickListener {
   private ConfigActivity activity;

   ConfigCancelListener(ConfigActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {}
}
