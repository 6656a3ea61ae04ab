/*
 * Adds one hour to the alarm time shown in the activity's hour field, minute field and AM/PM
 * button, wrapping at midnight.
 */
package com.privelio.main;

import android.view.View;

final class TimeAdd60Listener implements android.view.View.OnClickListener {
	private PriveLio_Main_Activity activity;


	TimeAdd60Listener(PriveLio_Main_Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int i = Integer.parseInt(activity.alarmMinuteView
				.getText() + "");
		int j = Integer.parseInt(activity.alarmHourView
				.getText() + "");

		if (!activity.alarmAmPmButton.getText()
				.equals(CalendarGlobals.mainActivity.getString(R.string.am)))
			j += 12;

		// The minutes never change and j gains exactly one. Example: 11:30 AM gives i 90, so k is
		// 30 and j becomes 12, which shows as PM with hour 00.
		i += 60;
		int k = i % 60;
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
