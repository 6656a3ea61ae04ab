/*
 * Reads the hour, minute and AM/PM text from the dialog's views, refuses a start time later than
 * an end time already set on CalendarGlobals.addDutyActivity, and otherwise stores it there as the
 * start time with a display string.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * Stores the picked time as the duty's start time.
 */
final class TimeSetClickListener implements DialogInterface.OnClickListener {
    private StartTimeDialogListener dialog;

    TimeSetClickListener(StartTimeDialogListener listener) {
        this.dialog = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The first two characters must be digits, as in "07", or parseInt throws.
        String startTimeHour = ("" + this.dialog.activity.headerText.getText()).substring(0, 2);
        String startTimeMin = ("" + this.dialog.activity.footerText.getText()).substring(0, 2);
        String startTimeMeridiem = "" + this.dialog.activity.spareButton2.getText();
        int hour = Integer.parseInt(startTimeHour);
        int minute = Integer.parseInt(startTimeMin);
        // Any text other than the AM string counts as PM.
        int meridiem = startTimeMeridiem.equals(CalendarGlobals.addDutyActivity.getString(R.string.am)) ? 0 : 1;
        // Times are compared as minutes since midnight, with PM adding 12 hours: 03:30 PM is 930.
        // When validateTimes is set, a time later than endTime is refused and nothing is stored.
        if (CalendarGlobals.addDutyActivity.endTimeSet && (hour + (meridiem * 12)) * 60 + minute > ((CalendarGlobals.addDutyActivity.endTime[0] + (CalendarGlobals.addDutyActivity.endTime[2] * 12)) * 60) + CalendarGlobals.addDutyActivity.endTime[1]) {
            CalendarGlobals.showShortToast("Start time should be earlier than the end time");
            return;
        }
        // Stored as hour, minute and meridiem, the same layout read from endTime above.
        CalendarGlobals.addDutyActivity.startTime[0] = Integer.parseInt(startTimeHour);
        CalendarGlobals.addDutyActivity.startTime[1] = Integer.parseInt(startTimeMin);
        CalendarGlobals.addDutyActivity.startTime[2] = startTimeMeridiem.equals(CalendarGlobals.addDutyActivity.getString(R.string.am)) ? 0 : 1;
        // The display text puts the meridiem first: "PM", "03" and "30" give "PM03:30".
        CalendarGlobals.addDutyActivity.setStartTimeText(String.valueOf(String.valueOf(String.valueOf(new StringBuilder(String.valueOf("")).append(startTimeMeridiem).toString()) + startTimeHour) + ":") + startTimeMin);
        CalendarGlobals.addDutyActivity.startTimeSet = true;
    }
}
