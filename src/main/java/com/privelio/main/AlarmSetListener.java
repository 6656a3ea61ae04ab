package com.privelio.main;

import android.content.DialogInterface;

import java.util.Calendar;

final class AlarmSetListener implements DialogInterface.OnClickListener
{
	private PriveLio_Main_Activity adapter = null;

	AlarmSetListener(PriveLio_Main_Activity adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * Schedules the alarm for today at the chosen time, or for tomorrow if that time is not later
	 * than now. Picking 09:00 at 14:30 gives 09:00 the next day.
	 */
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		long systemTime = calendar.getTimeInMillis();
		boolean is12Hour = (adapter.alarmAmPmButton.getText().equals(CalendarGlobals.mainActivity.getString(R.string.am)));
		int hourText = Integer.parseInt(adapter.alarmHourView.getText() + "");
		hourText += (is12Hour) ? 0 : 12;
		int minuteText = Integer.parseInt(adapter.alarmMinuteView.getText() + "");
		// Clearing first leaves seconds and milliseconds at zero, so the alarm lands exactly on
		// the chosen minute.
		calendar.clear();
		calendar.set(year, month, day, hourText, minuteText);
		if (systemTime >= calendar.getTimeInMillis())
			calendar.add(Calendar.HOUR, 24);
		AlarmMethods.scheduleAlarm(CalendarGlobals.mainActivity, CalendarGlobals.database, calendar);
	}
}
