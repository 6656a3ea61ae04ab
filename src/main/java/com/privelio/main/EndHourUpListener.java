/*
 * Hour-up button of the end-time picker; it works on the owner's summaryLabel, the same label
 * EndHourDownListener steps back.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps the hour label forward in 12-hour form, wrapping 11 to 00, with AM/PM held separately.
 */
final class EndHourUpListener implements View.OnClickListener{

	private EndTimeClickListener picker;
	
	EndHourUpListener(EndTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		// "11" reads as 11, becomes 12 after the increment and is reset to 0, so the label shows
		// "00".
		int hour = Integer.parseInt(("" + picker.owner.summaryLabel.getText()).substring(0, 2));
        if (++hour == 12) hour = 0;
        picker.owner.summaryLabel.setText(DutyModifyDialog.padTwoDigits(hour));
        picker.owner.summaryLabel.invalidate();

	}

}
