/*
 * Records each toggle in the calendar sync list into ConfigActivity.calendarChecked.
 * SyncCalendarsConfirmListener reads that array when the choice is confirmed.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class SyncCalendarsCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	private ConfigActivity activity;

	SyncCalendarsCheckListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		// Copies each toggle into calendarChecked at the clicked row, so the array must cover every
		// row.
		this.activity.calendarChecked[which] = isChecked;
	}
}
