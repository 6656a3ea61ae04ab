/*
 * Minute-up button of the end-time picker, working on the owner's detailLabel as
 * EndMinuteOnesDownListener does.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps the minute label forward one, wrapping 59 to 00. The label must start with two digits.
 */
final class EndMinuteOnesUpListener implements View.OnClickListener{

	private EndTimeClickListener picker;
	
	EndMinuteOnesUpListener(EndTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		// Integer.parseInt reads "08" as decimal 8, so a leading zero is harmless.
		int min = Integer.parseInt(("" + picker.owner.detailLabel.getText()).substring(0, 2));
        // Pre-increment, then compare: 59 becomes 60 and is reset to 0, shown as "00".
        if (++min == 60) min = 0;
        picker.owner.detailLabel.setText(DutyModifyDialog.padTwoDigits(min)+"");
        picker.owner.detailLabel.invalidate();

	}

}
