package com.privelio.main;

import android.content.DialogInterface;

/**
 * Copies the three display checkboxes into CalendarGlobals when the button is pressed.
 */
final class SettingsSaveListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		CalendarGlobals.syncOnLoad = SyncOptionsDialog.syncOnLoadCheckBox.isChecked();
		CalendarGlobals.showWeekNumbers = SyncOptionsDialog.weekNumberCheckBox.isChecked();
		CalendarGlobals.syncAfterAdd = SyncOptionsDialog.syncAfterAddCheckBox.isChecked();
	}
}
