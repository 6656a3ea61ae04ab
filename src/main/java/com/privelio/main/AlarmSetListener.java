/*
 * Schedules an alarm when the dialog button is clicked, at the hour and minute shown in the main
 * activity's alarm views, on today's date or on tomorrow's if that time has already passed.
 */
package com.privelio.main;

import android.content.DialogInterface;

import java.util.Calendar;

final class AlarmSetListener implements DialogInterface.OnClickListener
{
	private PriveLio_Main_Activity activity = null;

	AlarmSetListener(PriveLio_Main_Activity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		long systemTime = calendar.getTimeInMillis();
		boolean isAm = (activity.alarmAmPmButton.getText().equals(CalendarGlobals.mainActivity.getString(R.string.am)));
		int hour = Integer.parseInt(activity.alarmHourView.getText() + "");
		// PM adds 12 to the shown hour, so "03" with PM gives 15.
		hour += (isAm) ? 0 : 12;
		int minute = Integer.parseInt(activity.alarmMinuteView.getText() + "");
		// Clearing drops the seconds and milliseconds, so the alarm falls exactly on the minute.
		calendar.clear();
		calendar.set(year, month, day, hour, minute);
		if (systemTime >= calendar.getTimeInMillis())
			calendar.add(Calendar.HOUR, 24);
		AlarmMethods.scheduleAlarm(CalendarGlobals.mainActivity, CalendarGlobals.database, calendar);
	}
}
