/*
 * Dialog button listener that keeps a CalendarGLView reference; its click handler performs no
 * action.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class CancelDutyDialogListener implements DialogInterface.OnClickListener {
  private CalendarGLView owner;
  
  CancelDutyDialogListener(CalendarGLView view) {
      owner = view;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
