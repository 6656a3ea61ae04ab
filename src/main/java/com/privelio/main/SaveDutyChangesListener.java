/*
 * Confirm handler of DutyModifyDialog. It takes the old schedule's label, location and
 * painting-file name, removes that schedule, builds a new Duty from the dialog inputs and the
 * owner's dataSource day, and adds it. It then moves the painting file to the new name and reloads
 * the month pages. The old file name must be built before removal, while owner.duty still holds
 * the old date and reminder.
 */
package com.privelio.main;

import android.content.DialogInterface;

import java.io.File;
import java.util.Calendar;

/** Saves the edited schedule: replaces the old entry, renames its painting file and refreshes the calendar pages. */
final class SaveDutyChangesListener implements DialogInterface.OnClickListener {
    /**
     * All inputs come from the owning dialog: its text fields, checkboxes, the startTime and
     * endTime arrays, the colour values and the alarm offset table.
     */
    private DutyModifyDialog owner;

    SaveDutyChangesListener(DutyModifyDialog owner) {
        super();
        this.owner = owner;
    }

    /** Builds a new schedule from the editor inputs, stores it in place of the old one and shows a confirmation toast. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Label, location and the painting file name come from the old schedule before it is
        // removed. The new schedule reuses them.
        String oldLabel = this.owner.duty.getLabel();
        String oldLocation = this.owner.duty.getLocation();
        StringBuilder nameBuilder = new StringBuilder().append(this.owner.duty.getDay().getYear()).append("_").append(DutyModifyDialog.padTwoDigits(this.owner.duty.getDay().getMonth()));
        // Name pattern: <year>_<padded month>_<padded day>_<reminder>_Painting. It is rebuilt the
        // same way for the new schedule below.
        String oldBase = nameBuilder.append("_").append(DutyModifyDialog.padTwoDigits(this.owner.duty.getDay().getDay())).append("_").append(this.owner.duty.getReminder()).append("_Painting").toString();
        this.owner.dataSource.removeSchedule(this.owner.activity, CalendarGlobals.database, this.owner.duty, false);

        Duty newDuty = new Duty();
        // The new day comes from dataSource, the same day the Calendar below is set to, not from
        // the old schedule.
        newDuty.setDay(this.owner.dataSource);
        String title = this.owner.nameInput.getText().toString();
        String placeInput = this.owner.placeInput.getText().toString();
        String contentsText = this.owner.contentsInput.getText().toString();
        // The dialog's calendarId is stored through setPriority.
        newDuty.setPriority(this.owner.calendarId);
        // These tests only turn the input to null; the null check below swaps in the placeholder.
        // Any other text is stored as typed.
        boolean noTitle = title.equals(this.owner.activity.getString(R.string.no_title));
        // An empty title, or one equal to the placeholder, ends up stored as the placeholder text.
        if(noTitle || (title.equals(""))) {
            title = null;
        }

        if(title == null) {
            title = this.owner.activity.getString(R.string.no_title);
        }

        newDuty.setTitle(title);
        // The memo follows the same rule: empty input is stored as the no-description text.
        if(contentsText.equals(this.owner.activity.getString(R.string.no_description)) || (contentsText.equals(""))) {
            contentsText = null;
        }

        if(contentsText == null) {
            contentsText = this.owner.activity.getString(R.string.no_description);
        }

        newDuty.setMemo(contentsText);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current seconds and milliseconds, so only the fields set below count.
        calendar.clear();
        // With startTime {9, 30, 0} the calendar is set to 09:30 on the dataSource day.
        if(!this.owner.allDayCheck.isChecked()) {
            // Months are 1-based in dataSource and 0-based in Calendar, hence the -1. startTime
            // holds hour, minute and an AM/PM index, and index 1 adds 12, so 3 PM gives 15.
            calendar.set(this.owner.dataSource.getYear(), this.owner.dataSource.getMonth() - 1, this.owner.dataSource.getDay(), this.owner.startTime[0] + this.owner.startTime[2] *
                    12, this.owner.startTime[1]);
        }
        else {
            if(this.owner.alarmCheck.isChecked()) {
                // All-day schedules have no start time, so the alarm is counted from 00:00 of the
                // day.
                CalendarGlobals.showShortToast(this.owner.activity.getString(R.string.alarm_has_been_set_with_respect_to_am_00));
            }

            calendar.set(this.owner.dataSource.getYear(), this.owner.dataSource.getMonth() - 1, this.owner.dataSource.getDay(), 0, 0);
        }

        // When the alarm is kept, the old alarm fields are copied as they are, even if the
        // schedule's day has changed in this edit.
        if(this.owner.alarmCheck.isChecked() && this.owner.pendingAlarmIndex < 0) {
            // No new lead time was picked: the alarm the button shows stays.
            int[] oldAlarm = this.owner.duty.getDateTime();
            // getDateTime is read in the same year, month, day, hour, minute order that
            // setDateTime takes.
            newDuty.setDateTime(oldAlarm[0], oldAlarm[1], oldAlarm[2], oldAlarm[3], oldAlarm[4]);
        }
        else if(this.owner.alarmCheck.isChecked()) {
            // Field 12 is Calendar.MINUTE. This moves the time earlier by the offset, e.g. 09:00
            // with offset 30 becomes 08:30, rolling into the previous day when needed.
            calendar.add(12, -this.owner.alarmMinuteOffsets[this.owner.pendingAlarmIndex]);
            // Fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE. The
            // +1 makes the month 1-based again.
            newDuty.setDateTime(calendar.get(1), calendar.get(2) + 1, calendar.get(5), calendar.get(11), calendar.get(12));
        }
        else {
            // All fields at -1 mark a schedule without an alarm.
            newDuty.setDateTime(-1, -1, -1, -1, -1);
        }

        // All-day schedules get no time range. Timed ones use 24-hour values, so start {2, 15, 1}
        // and end {4, 0, 1} give 14:15 to 16:00.
        if(!this.owner.allDayCheck.isChecked()) {
            newDuty.setTimeRange(this.owner.startTime[0] + this.owner.startTime[2] * 12, this.owner.startTime[1], this.owner.endTime[0] + this.owner.endTime[2] * 12, this.owner.endTime[1]);
        }

        // The dialog keeps colour channels as 0..255 and Duty keeps them as 0..1 floats, so 128
        // becomes about 0.502.
        newDuty.red = ((float)this.owner.colorRed) / 255f;
        newDuty.green = ((float)this.owner.colorGreen) / 255f;
        newDuty.blue = ((float)this.owner.colorBlue) / 255f;
        // contentsText is reused for the place here. The memo was already set above and keeps its
        // value.
        boolean noPlace = !placeInput.equals("") && !placeInput.equals(this.owner.activity.getString(R.string.no_place)) ? false : true;
        if(!noPlace) {
            contentsText = placeInput;
        }

        if(noPlace) {
            contentsText = this.owner.activity.getString(R.string.no_place);
        }

        // setDescription carries the place text, while setMemo above carries the contents.
        newDuty.setDescription(contentsText);
        // Label and location carry over from the old schedule and are never taken from the dialog.
        newDuty.setLabel(oldLabel);
        newDuty.setLocation(oldLocation);
        // The schedule is added before the rename, so it is stored even when the file move fails.
        this.owner.dataSource.addSchedule(this.owner.activity, CalendarGlobals.database, newDuty, true);

        // The painting file name follows the schedule's date and reminder, so move it to the new name
        try {
            File filesDir = this.owner.activity.getFilesDir();
            // Month 3, day 7 and reminder 2 give a name ending in _03_07_2_Painting.png after the
            // year.
            File imgFile = new File(filesDir, oldBase + ".png");
            nameBuilder = new StringBuilder().append(newDuty.getDay().getYear()).append("_").append(DutyModifyDialog.padTwoDigits(newDuty.getDay().getMonth()));
            // When date and reminder are unchanged, newBase equals oldBase and the rename targets
            // the same file.
            String newBase = nameBuilder.append("_").append(DutyModifyDialog.padTwoDigits(newDuty.getDay().getDay())).append("_").append(newDuty.getReminder()).append("_Painting").toString();
            File newFile = new File(filesDir, newBase + ".png");
            // renameTo returns false on failure instead of throwing. The painting then stays under
            // the old name while the save still completes.
            imgFile.renameTo(newFile);
        }
        catch(Exception ignored) {
        }

        // The dialog's listener reloads its own data first, then the three month pages around the
        // displayed one.
        this.owner.listener.refreshData();
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth - 1, false);
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth + 1, false);
        // The current month is refreshed last, and it is the only call passing true.
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth, true);
        // With displayMonth 5 the loop clears pages 0, 1, 2, 4 and 6 to 11, and leaves 3 and 5 as
        // they are.
        int month = 0;
        while(month < 12) {
            // Clears the stale flag on every page except indices displayMonth and displayMonth -
            // 2.
            if(month + 1 != CalendarGlobals.displayMonth + 1 && month + 1 != CalendarGlobals.displayMonth - 1) {
                CalendarGlobals.monthPages[month].loaded = false;
            }

            ++month;
        }

        CalendarGlobals.showShortToast(this.owner.activity.getString(R.string.done));
    }
}
