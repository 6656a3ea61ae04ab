/*
 * Shows the owner's calendars in a single-choice dialog. One pass copies calendarNames into a
 * label array. The same pass stores in owner.selectedCalendar the position whose calendarIds entry
 * parses to owner.calendarId, so that entry starts preselected. Confirm, cancel and item taps go
 * to listeners built with this instance.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.view.View;

/** Opens a single-choice dialog to pick the calendar of the edited schedule. */
final class CalendarListClickListener implements View.OnClickListener {
    final DutyModifyDialog owner;

    CalendarListClickListener(DutyModifyDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String[] calendarLabels = new String[this.owner.calendarNames.size()];
        int calendarIndex = 0;
        while(calendarIndex < this.owner.calendarNames.size()) {
            calendarLabels[calendarIndex] = (String)this.owner.calendarNames.get(calendarIndex);
            // Each id must be a decimal string or parseInt throws. With no match, selectedCalendar
            // keeps its earlier value; with several matches, the last one wins.
            if(Integer.parseInt(((String)this.owner.calendarIds.get(calendarIndex))) == this.owner.calendarId) {
                this.owner.selectedCalendar = calendarIndex;
            }

            ++calendarIndex;
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this.owner.activity).setTitle(this.owner.activity.getString(R.string.calendar_list)).setIcon(R.drawable.icon_privelio_bold);

        builder.setPositiveButton(this.owner.activity.getString(R.string.confirm), new CalendarConfirmListener(this));
        builder.setNegativeButton(this.owner.activity.getString(R.string.cancel), new CalendarCancelListener(this));
        builder.setSingleChoiceItems(calendarLabels, this.owner.selectedCalendar, new CalendarOptionSelectListener(this)).show();
    }
}
