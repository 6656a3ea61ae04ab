/*
 * Keeps the activity's alarm button enabled only while the toggle is checked.
 */
package com.privelio.main;

import android.widget.CompoundButton;

final class EnableToggleListener implements CompoundButton.OnCheckedChangeListener {

	private AddDutyActivity activity;

	EnableToggleListener(AddDutyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (!isChecked) {
			activity.alarmButton.setEnabled(false);
		} else {
			activity.alarmButton.setEnabled(true);
		}
	}
}
