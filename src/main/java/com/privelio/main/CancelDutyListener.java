/*
 * Closes the add-duty screen on click, after clearing CalendarGlobals.isPaused and hiding the day
 * popup.
 */
package com.privelio.main;

import android.view.View;

final class CancelDutyListener implements View.OnClickListener {

	private AddDutyActivity activity;

	CancelDutyListener(AddDutyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		CalendarGlobals.isPaused = false;
		CalendarGlobals.dayPopup.visible = false;
		activity.finish();
	}
}
