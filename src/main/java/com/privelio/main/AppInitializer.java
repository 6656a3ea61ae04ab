/*
 * Saves the CalendarGlobals settings through SettingsStore.
 */
package com.privelio.main;

import android.content.Context;

/**
 * ConfigActivity changes only CalendarGlobals fields; release writes them to the stored settings
 * each time the settings screen leaves view.
 */
public final class AppInitializer {

	/**
	 * Accepts any Context. All the work is done by SettingsStore.save.
	 */
	public static void release(Context context){
		SettingsStore.save(context);
	}
}
