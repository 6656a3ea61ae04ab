/*
 * Adds 5 minutes to the alarm time shown in the activity's hour field, minute field and AM/PM
 * button, carrying into the hour and wrapping at midnight.
 */
package com.privelio.main;

import android.view.View;

final class TimeAdd5Listener implements android.view.View.OnClickListener {
	private PriveLio_Main_Activity activity;

	TimeAdd5Listener(PriveLio_Main_Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int k;
		int i = Integer.parseInt(activity.alarmMinuteView
				.getText() + "");
		int j = Integer.parseInt(activity.alarmHourView
				.getText() + "");

		if (!activity.alarmAmPmButton.getText()
				.equals(CalendarGlobals.mainActivity.getString(R.string.am)))
			j += 12;

		// The time is first converted to 24-hour form. Example: 09:58 AM gives i 63, so k is 3 and
		// j rises from 9 to 10, which is below 12, so the result stays AM as 10:03.
		i += 5;
		k = i % 60;
		j += i / 60;

		if (j >= 24) {
			j -= 24;
			activity.alarmAmPmButton.setText(CalendarGlobals.mainActivity
					.getString(R.string.am));
		} else if (j >= 12) {
			j -= 12;
			activity.alarmAmPmButton.setText(CalendarGlobals.mainActivity
					.getString(R.string.pm));
		} else {
			activity.alarmAmPmButton.setText(CalendarGlobals.mainActivity
					.getString(R.string.am));
		}

		activity.alarmHourView.setText(PriveLio_Main_Activity.padTwoDigits(j));
		activity.alarmMinuteView.setText(PriveLio_Main_Activity.padTwoDigits(k));
	}
}
