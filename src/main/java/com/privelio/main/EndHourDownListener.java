/*
 * Hour-down button of the end-time picker; it edits summaryLabel on the picker's owner, the same
 * label EndHourUpListener steps forward.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps the hour label back one in 12-hour form, wrapping 00 to 11. The label must start with two
 * digits, or parseInt throws.
 */
final class EndHourDownListener implements View.OnClickListener{

	private EndTimeClickListener picker;
	
	EndHourDownListener(EndTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		// Only the first two characters are read, so "07" gives 7. The label is then replaced by
		// the padded hour alone, and any text after those digits is lost.
		int hour = Integer.parseInt(("" + picker.owner.summaryLabel.getText()).substring(0,2));
        if (--hour == -1) hour = 11;
        picker.owner.summaryLabel.setText(DutyModifyDialog.padTwoDigits(hour));
        picker.owner.summaryLabel.invalidate();
	}

}
