/*
 * Toggles the main screen's alarm am/pm button between the localized am and pm strings on each
 * click.
 */
package com.privelio.main;

import android.view.View;

final class AlarmAmPmToggleListener implements android.view.View.OnClickListener {
	/**
	 * Held only to reach alarmAmPmButton.
	 */
	private PriveLio_Main_Activity activity;
	
	AlarmAmPmToggleListener(PriveLio_Main_Activity activity) {
		this.activity = activity;
	}
	
    /**
     * The strings are read from CalendarGlobals.mainActivity, not from the held activity, so that
     * global must be set before any click.
     */
    @Override
	public final void onClick(View target) {
		// Compares against the localized am string, so any other text, pm included, switches the
		// button to am.
		if (this.activity.alarmAmPmButton.getText().equals(CalendarGlobals.mainActivity.getString(R.string.am))) {
			this.activity.alarmAmPmButton.setText(CalendarGlobals.mainActivity.getString(R.string.pm));
		} else {
			this.activity.alarmAmPmButton.setText(CalendarGlobals.mainActivity.getString(R.string.am));
		}
	}
}
