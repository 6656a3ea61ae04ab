/*
 * Dialog button listener holding a DDayConfigActivity reference; its onClick body is empty, so a
 * click runs none of its own code.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class DDayAddCancelListener implements DialogInterface.OnClickListener {
  private DDayConfigActivity activity;
  DDayAddCancelListener(DDayConfigActivity configActivity){ activity = configActivity;}
  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
