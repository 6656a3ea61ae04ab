/*
 * Moves the alarm time in the main activity's hour, minute and AM/PM views back thirty minutes. It
 * borrows an hour when the minutes drop below zero and sets AM/PM again when the hour wraps past
 * noon or midnight.
 */
package com.privelio.main;

import android.view.View;

final class TimeMinus30Listener implements View.OnClickListener
{
	private PriveLio_Main_Activity adapter = null;

	TimeMinus30Listener(PriveLio_Main_Activity adapter)
	{
		this.adapter = adapter;
	}

	public final void onClick(View view)
	{
		int minuteText = Integer.parseInt(adapter.alarmMinuteView.getText() + "");
		boolean is12Hour = (adapter.alarmAmPmButton.getText().equals(CalendarGlobals.mainActivity.getString(R.string.am)));
		int hourText = Integer.parseInt(adapter.alarmHourView.getText() + "");
		// is12Hour is true when the button reads am, so PM hours become 12-23 first. For example,
		// 00:15 pm gives hour 12 and minute -15, which ends as 11:45 am.
		if (!is12Hour)
			hourText += 12;
		minuteText -= 30;
		hourText -= (minuteText < 0) ? 1 : 0;
		if (minuteText < 0)
			minuteText += 60;
		if (hourText >= 12)
		{
			hourText -= 12;
			adapter.alarmAmPmButton.setText(CalendarGlobals.mainActivity.getString(R.string.pm));
		}
		else if (hourText < 0)
		{
			hourText += 12;
			adapter.alarmAmPmButton.setText(CalendarGlobals.mainActivity.getString(R.string.pm));
		}
		else
			adapter.alarmAmPmButton.setText(CalendarGlobals.mainActivity.getString(R.string.am));
		adapter.alarmHourView.setText(PriveLio_Main_Activity.padTwoDigits(hourText));
		adapter.alarmMinuteView.setText(PriveLio_Main_Activity.padTwoDigits(minuteText));
	}
}
