/*
 * Disables both the start and end time buttons while the box is checked, and enables them again
 * when it is unchecked.
 */
package com.privelio.main;

import android.widget.CompoundButton;

final class DisableTimesListener implements CompoundButton.OnCheckedChangeListener {

	private AddDutyActivity activity;

	DisableTimesListener(AddDutyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton argO, final boolean isChecked) {
		if (isChecked) {
			activity.startTimeButton.setEnabled(false);
			activity.endTimeButton.setEnabled(false);
		} else {
			activity.startTimeButton.setEnabled(true);
			activity.endTimeButton.setEnabled(true);
		}
	}
}
