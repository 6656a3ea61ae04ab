/*
 * Dialog button listener that opens a new DutyModifyDialog through show2 for
 * CalendarGlobals.selectedSchedule, using the main activity and owner.self.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class ModifyDutyListener implements DialogInterface.OnClickListener {
  private CalendarGLView owner;
  
  ModifyDutyListener(CalendarGLView view) {
      owner = view;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    new DutyModifyDialog().show2(CalendarGlobals.mainActivity, CalendarGlobals.selectedSchedule, this.owner.self);
  }
}
