/*
 * Counterpart of the hour-down handler: adds one to headerText's hour, keeping it within 00 to 11,
 * and redraws the header.
 */
package com.privelio.main;

import android.view.View;

final class AddDutyEndHourUpListener implements View.OnClickListener
{

	private EndTimeDialogListener owner;
	
	AddDutyEndHourUpListener(EndTimeDialogListener p)
	{
		owner =   p;
	}
	@Override
	public final void onClick(final View view) {
		// Expects the header to start with two digits, or parsing throws. On this 12-hour dial, 11
		// steps to 00.
		String hour = (owner.activity.headerText.getText() + "").substring(0, 2);
		int tempHour = Integer.parseInt(hour) + 1;
		if(tempHour==12)
			tempHour=0;
		// Later clicks re-parse the first two characters of this text.
		owner.activity.headerText.setText(AddDutyActivity.padTwoDigits(tempHour));
		owner.activity.headerText.invalidate();
	}
}
