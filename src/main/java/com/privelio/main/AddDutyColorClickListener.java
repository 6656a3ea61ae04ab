/*
 * Opens the activity's color picker for colorButton, whose text color AddDutySaveListener later
 * reads as the duty's color.
 */
package com.privelio.main;

import android.view.View;

final class AddDutyColorClickListener implements View.OnClickListener {

	private AddDutyActivity activity;

	AddDutyColorClickListener(AddDutyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Clicking only passes colorButton to showColorPicker.
		activity.showColorPicker(activity.colorButton);
	}
}
