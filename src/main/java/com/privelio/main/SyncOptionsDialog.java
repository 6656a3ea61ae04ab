/*
 * Static slots shared by the code that shows the sync options dialog and the listener that saves
 * it. The save listener reads whichever CheckBox objects were assigned last.
 */
package com.privelio.main;

import android.widget.CheckBox;

/**
 * The three boxes of the sync options dialog (CalendarRefresher.showSyncTypeDialog), read by
 * SettingsSaveListener when OK is pressed: sync on load (syncOnLoad), week numbers
 * (showWeekNumbers) and sync after an add (syncAfterAdd).
 */
final class SyncOptionsDialog {
	static CheckBox syncOnLoadCheckBox;
	static CheckBox weekNumberCheckBox;
	static CheckBox syncAfterAddCheckBox;
}
