/*
 * Handles the cancel button of the first-run calendar setup dialog. It marks setup as done with
 * defaultCalendarId set to 1, saves the settings, and restarts the main activity so the saved
 * values are loaded again.
 */
package com.privelio.main;

import android.content.DialogInterface;
import android.content.Intent;

final class SetupCalendarCancelListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Resets to theme 1. Settings are saved before the main activity is finished and restarted
		// without animations.
		CalendarGlobals.defaultCalendarId = 1;
		CalendarGlobals.initialSetupDone = true;
		
		SettingsStore.save(CalendarGlobals.mainActivity);

		// The restart reuses the activity's own intent, so it relaunches with the same action and
		// extras it started with.
		final Intent intent = CalendarGlobals.mainActivity.getIntent();
		CalendarGlobals.mainActivity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		CalendarGlobals.mainActivity.finish();
		CalendarGlobals.mainActivity.overridePendingTransition(0, 0);
		CalendarGlobals.mainActivity.startActivity(intent);
	}
}
