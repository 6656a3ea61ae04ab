/*
 * Confirm-button handler for the default-calendar dialog. It reads the index saved by
 * DefaultCalendarChoiceListener, looks up the matching entries in the activity's parallel
 * calendarIds and calendarNames lists, updates CalendarGlobals and redraws the settings summaries.
 */
package com.privelio.main;

import android.content.DialogInterface;

/** Applies the calendar chosen in the calendar list and shows its name. */
final class DefaultCalendarConfirmListener implements DialogInterface.OnClickListener {
    private ConfigActivity activity;

    DefaultCalendarConfirmListener(ConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored; the choice comes from defaultCalendarIndex, which must already hold
        // the picked index. The id must parse as an integer. Logging happens only on a change,
        // while the name toast and refresh always run.
        int calendarId = Integer.parseInt((String)this.activity.calendarIds.get(this.activity.defaultCalendarIndex));
        // Comparing with the stored id keeps a repeated confirm of the same calendar from being
        // logged again.
        if(calendarId != CalendarGlobals.defaultCalendarId) {
            CalendarGlobals.defaultCalendarId = calendarId;
            StringBuilder message = new StringBuilder("Calendar ID : ");
            CalendarGlobals.logInfo(message.append(CalendarGlobals.defaultCalendarId).toString());
        }

        // calendarNames must be ordered the same as calendarIds, or the toast names a different
        // calendar from the one stored.
        CalendarGlobals.syncCalendarName = (String)this.activity.calendarNames.get(this.activity.defaultCalendarIndex);
        CalendarGlobals.showShortToast(CalendarGlobals.syncCalendarName);
        // Refresh runs after the globals change so the summaries show the new calendar name.
        this.activity.refreshSummaries();
    }
}
