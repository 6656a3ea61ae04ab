/*
 * Save button of the holiday-country dialog. It turns the row position left by
 * HolidayCountryChoiceListener into the stored country setting.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class HolidayCountrySaveListener implements DialogInterface.OnClickListener
{
	/**
	 * The value saved is a list position, so the dialog's row order defines what each
	 * holidayNation value means.
	 */
	private ConfigActivity activity = null;

	HolidayCountrySaveListener(ConfigActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// Stored before refreshing so the summaries show the newly chosen theme.
		CalendarGlobals.holidayNation = activity.index;
		// As after the first-run country choice, the holidays are rebuilt on the next start.
		CalendarGlobals.reloadHoliday = true;
		activity.refreshSummaries();
	}
}
