package com.privelio.main;

import android.content.DialogInterface;

final class UseCustomBackgroundListener implements DialogInterface.OnClickListener {
	private PriveLio_File_Load_Activity activity;
	
	UseCustomBackgroundListener(PriveLio_File_Load_Activity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		// Same as the default choice except that backgroundBlur is true; the flags must be set
		// before saving.
		CalendarGlobals.backgroundBlur = true;
		CalendarGlobals.isAnimating = true;
		SettingsStore.save(CalendarGlobals.configActivity);
		
		CalendarGlobals.showShortToast("Background image has been changed");
    }
}
