package com.privelio.main;

import android.content.SyncStatusObserver;

/**
 * On each sync status change, logs the status, refreshes the displayed month through
 * CalendarRefresher and sets loadState to 0.
 */
final class SyncStatusListener implements SyncStatusObserver {

	@Override
	public final void onStatusChanged(int status) {
		CalendarGlobals.logInfo("SyncStatusChanged: " + status);
		CalendarRefresher.refresh(CalendarGlobals.displayMonth, true);
		CalendarGlobals.loadState = 0;
	}
}
