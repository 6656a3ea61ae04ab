package com.privelio.main;

import android.content.SyncStatusObserver;

final class SyncStatusListener implements SyncStatusObserver {

	@Override
	public final void onStatusChanged(int paramInt) {
		// On any sync status change, reloads the displayed month and resets loadState.
		AppState.logInfo((Object) ("SyncStatusChanged: " + paramInt));
		CalendarSync.refresh(AppState.displayMonth, true);
		AppState.loadState = 0;
	}
}
