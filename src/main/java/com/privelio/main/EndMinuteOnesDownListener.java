/*
 * Minute-down button of the end-time picker. It edits detailLabel on the picker's owner, which
 * holds the minutes while summaryLabel holds the hours.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps the minute label back one, wrapping 00 to 59. The label must start with two digits.
 */
final class EndMinuteOnesDownListener implements View.OnClickListener{

	private EndTimeClickListener picker;
	
	EndMinuteOnesDownListener(EndTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		int min = Integer.parseInt(("" + picker.owner.detailLabel.getText()).substring(0, 2));
        if (--min == -1) min = 59;
        // The label is replaced by the two padded digits alone, so "00" reads as 0, drops to -1
        // and is written as "59".
        picker.owner.detailLabel.setText(DutyModifyDialog.padTwoDigits(min)+"");
        picker.owner.detailLabel.invalidate();
	}

}
