/*
 * On click, turns background blur off, sets isAnimating, saves settings through
 * CalendarGlobals.configActivity and shows a confirmation toast.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class UseDefaultBackgroundListener implements DialogInterface.OnClickListener {
	private PriveLio_File_Load_Activity activity;
	
	UseDefaultBackgroundListener(PriveLio_File_Load_Activity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		CalendarGlobals.backgroundBlur = false;
		CalendarGlobals.isAnimating = true;
		// Saves through CalendarGlobals.configActivity, not the stored file-load activity, after
		// both flags are set.
		SettingsStore.save(CalendarGlobals.configActivity);
		
		CalendarGlobals.showShortToast("Background image has been changed");
    }
}
