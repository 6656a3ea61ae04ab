package com.privelio.main;

import android.content.DialogInterface;
import android.content.Intent;

final class LocaleChangeListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Applies the chosen theme id, for example 3 gives path "/3/". It saves settings, then
		// restarts the main activity from its own intent without transition animations.
		AppState.selectedThemeId = Integer
				.parseInt((String) CalendarSetupDialog.calendarIds.get(CalendarSetupDialog.pendingCount));
		AppState.themePath = "/" + AppState.selectedThemeId + "/";
		AppState.isExiting = true;
		
		SettingsStore.save(AppState.mainActivity);

		final Intent intent = AppState.mainActivity.getIntent();
		AppState.mainActivity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		AppState.mainActivity.finish();
		AppState.mainActivity.overridePendingTransition(0, 0);
		AppState.mainActivity.startActivity(intent);
	}
}
