package com.privelio.main;

import android.content.DialogInterface;
import android.content.Intent;

final class RestartDefaultListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Resets to theme 1. Settings are saved before the main activity is finished and restarted
		// without animations.
		AppState.selectedThemeId = 1;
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
