/*
 * Row-tap handler for the holiday-country list. HolidayCountrySaveListener later copies the
 * recorded position into CalendarGlobals.holidayNation when the dialog is saved.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class HolidayCountryChoiceListener implements DialogInterface.OnClickListener
{
	private ConfigActivity configActivity;
	
	HolidayCountryChoiceListener(ConfigActivity configAct)
	{
		configActivity = configAct;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Only records the tapped position in configActivity.index; nothing is applied here.
		configActivity.index = which;
	}
}
