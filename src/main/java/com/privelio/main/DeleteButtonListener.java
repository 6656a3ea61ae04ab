package com.privelio.main;

import android.app.AlertDialog;
import android.view.View;

final class DeleteButtonListener implements View.OnClickListener {
    final ScheduleListAdapter owner;

    DeleteButtonListener(ScheduleListAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        // A non-empty label marks a repeating schedule. Deletion then asks first, because all
        // repeats are removed.
        if (((Duty) v.getTag()).getLabel() != null && !((Duty) v.getTag()).getLabel().equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CalendarGlobals.todayInfoActivity);
            builder.setMessage(CalendarGlobals.todayInfoActivity.getString(R.string.all_the_repetitive_schedules_will_be_deleted));
            builder.setIcon(R.drawable.icon_privelio_bold);
            // The clicked view is stored on the adapter for the confirm listener.
            owner.itemView = v;
            builder.setPositiveButton(CalendarGlobals.todayInfoActivity.getString(R.string.confirm), new ScheduleDeleteListener(this));
            builder.setNegativeButton(CalendarGlobals.todayInfoActivity.getString(R.string.cancel), new ScheduleCancelListener(this)).show();
        } else {
            // Without a label the schedule is deleted at once. The view's tag must be the Duty.
            // The list entry goes first, then the adapter refreshes, then the schedule is removed
            // from its own day.
            Duty tag = (Duty) v.getTag();

            PriveLio_TodayInfoActivity.scheduleItems.remove(tag);
            PriveLio_TodayInfoActivity.scheduleAdapter.notifyDataSetChanged();
            tag.getDay().removeSchedule(CalendarGlobals.todayInfoActivity, CalendarGlobals.database,
                    tag, true);
        }
    }
}
