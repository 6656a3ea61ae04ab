package com.privelio.main;

import android.content.DialogInterface;

/**
 * Copies the three display checkboxes into AppState when the button is pressed.
 */
final class SettingsSaveListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		AppState.showLunar = DisplayOptionsDialog.lunarCheckBox.isChecked();
		AppState.showWeekNumbers = DisplayOptionsDialog.weekNumberCheckBox.isChecked();
		AppState.use24Hour = DisplayOptionsDialog.hourFormatCheckBox.isChecked();
	}
}
