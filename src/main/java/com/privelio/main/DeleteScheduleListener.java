/*
 * Deletes the selected schedule. It removes the first cell whose schedule is
 * CalendarGlobals.selectedSchedule from the events of the view at holidayList index displayYear -
 * 1, then removes the schedule from its day. It then sets loadState to 0 and isDragging to true.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class DeleteScheduleListener implements DialogInterface.OnClickListener {
    private DeleteConfirmListener listener;

    DeleteScheduleListener(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < ((CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1)).events
                .size(); ++i) {
            DayGridCell lv = (DayGridCell) ((CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1)).events
                    .get(i);
            // Matched by reference; the break stops after one removal, before the shifted list is
            // read again.
            if (lv.getSchedule() == CalendarGlobals.selectedSchedule) {
                ((CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1)).events
                        .remove(lv);
                break;
            }
        }

        CalendarGlobals.selectedSchedule.getDay().removeSchedule(
                CalendarGlobals.mainActivity, CalendarGlobals.database,
                CalendarGlobals.selectedSchedule, true);

        CalendarGlobals.loadState = 0;
        CalendarGlobals.isDragging = true;
    }
}
