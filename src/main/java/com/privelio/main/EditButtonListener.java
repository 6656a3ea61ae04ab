/*
 * On click, opens a DutyModifyDialog for the Duty stored as the clicked view's tag, passing the
 * owning adapter's self field.
 */
package com.privelio.main;

import android.view.View;

final class EditButtonListener implements View.OnClickListener {
    private ScheduleListAdapter owner;

    EditButtonListener(ScheduleListAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        Duty tag = (Duty) v.getTag();
        new DutyModifyDialog().show2(CalendarGlobals.todayInfoActivity, tag, this.owner.self);
    }
}
