/*
 * Handles the confirm button of the first-run calendar setup dialog. It reads the calendar id at
 * the position last stored by SetupCalendarSelectListener and makes it both the default calendar
 * and the only synced one. It then marks setup as done, saves, and restarts the main activity. If
 * the entry is not numeric, parseInt throws before any setting changes.
 */
package com.privelio.main;

import android.content.DialogInterface;
import android.content.Intent;

final class SetupCalendarConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Applies the chosen theme id, for example 3 gives path "/3/". It saves settings, then
		// restarts the main activity from its own intent without transition animations.
		CalendarGlobals.defaultCalendarId = Integer
				.parseInt((String) CalendarSetupDialog.calendarIds.get(CalendarSetupDialog.pendingCount));
		// This replaces any earlier sync selection outright. Unlike the string
		// SyncCalendarsConfirmListener builds, it also begins with a slash.
		CalendarGlobals.syncCalendarIds = "/" + CalendarGlobals.defaultCalendarId + "/";
		CalendarGlobals.initialSetupDone = true;
		
		SettingsStore.save(CalendarGlobals.mainActivity);

		final Intent intent = CalendarGlobals.mainActivity.getIntent();
		CalendarGlobals.mainActivity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		CalendarGlobals.mainActivity.finish();
		CalendarGlobals.mainActivity.overridePendingTransition(0, 0);
		CalendarGlobals.mainActivity.startActivity(intent);
	}
}
