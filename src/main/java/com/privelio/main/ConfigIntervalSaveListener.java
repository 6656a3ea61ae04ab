/*
 * Copies the owning ConfigActivity's count into CalendarGlobals.alarmSnooze when its dialog button
 * is clicked.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * Stores the selected count in the global settings.
 * 
 */
final class ConfigIntervalSaveListener implements DialogInterface.OnClickListener {
	private ConfigActivity activity;
	
	ConfigIntervalSaveListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void onClick(DialogInterface dialog, int which) {
    	// Reads count as it stands at click time, so a row has to be picked first for the new
    	// value to apply.
    	CalendarGlobals.alarmSnooze = this.activity.count;
	}
}
