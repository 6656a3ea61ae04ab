/*
 * Negative button of the holiday-country dialog. Nothing copies configActivity.index into
 * CalendarGlobals.holidayNation, so the stored country stays unchanged.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class HolidayCountryCancelListener implements DialogInterface.OnClickListener
{
	private ConfigActivity configActivity;
	
	HolidayCountryCancelListener(ConfigActivity configAct)
	{
		configActivity = configAct;
	}

	/**
	 * Cancel needs no action; the dialog closes itself.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
