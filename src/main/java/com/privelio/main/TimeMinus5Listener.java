/*
 * Click handler for the main activity's alarm editor that moves the shown alarm time five minutes
 * earlier. It parses the hour and minute views and uses the AM/PM button to convert to 24-hour
 * form. After subtracting, it writes the time back as 12-hour text with the matching AM/PM label.
 */
package com.privelio.main;

import android.view.View;

/**
 * Takes 5 minutes off the alarm shown as 12-hour text, borrowing an hour when the minutes go below
 * zero.
 */
final class TimeMinus5Listener implements android.view.View.OnClickListener {
	private PriveLio_Main_Activity activity;

	TimeMinus5Listener(PriveLio_Main_Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		// Both views must hold plain integers, or parseInt throws.
		int i = Integer.parseInt(this.activity.alarmMinuteView
				.getText() + "");
		int j = Integer.parseInt(this.activity.alarmHourView
				.getText() + "");

		// Converts to 24-hour time: any label other than AM adds 12.
		if (!this.activity.alarmAmPmButton.getText()
				.equals(CalendarGlobals.mainActivity.getString(R.string.am)))
			j += 12;

		int k = 0;
		i -= 5;

		// Example: 00:03 AM minus 5 gives -2, so 58 minutes, and the hour drops to -1.
		if (i < 0) {
			k = 60 + i;
			j--;
		} else {
			k = i;
		}

		// Subtracting can only lower the hour, so there is no 24 wrap. An hour of -1 becomes 11 PM
		// of the day before.
		if (j >= 12) {
			// Example: 01:10 PM is 13:10. Minus 5 gives 13:05, and 13 - 12 gives 01 with PM.
			j -= 12;
			this.activity.alarmAmPmButton.setText(CalendarGlobals.mainActivity
					.getString(R.string.pm));
		} else if (j < 0) {
			j += 12;
			this.activity.alarmAmPmButton.setText(CalendarGlobals.mainActivity
					.getString(R.string.pm));
		} else {
			this.activity.alarmAmPmButton.setText(CalendarGlobals.mainActivity
					.getString(R.string.am));
		}

		this.activity.alarmHourView.setText(PriveLio_Main_Activity.padTwoDigits(j));
		this.activity.alarmMinuteView.setText(PriveLio_Main_Activity.padTwoDigits(k));
	}
}
