/*
 * Lowers the minute at the start of detailLabel by ten, wrapping below zero by adding 60 (05
 * becomes 55), then writes it back as two digits and redraws; the label must start with two
 * digits.
 */
package com.privelio.main;

import android.view.View;

final class EndMinuteTensDownListener implements View.OnClickListener {

	private EndTimeClickListener owner;

	EndMinuteTensDownListener(EndTimeClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(View v) {
		int cur = Integer.parseInt(("" + this.owner.owner.detailLabel.getText()).substring(0, 2)) - 10;
		if (cur < 0) {
			cur += 60;
		}
		this.owner.owner.detailLabel.setText(new StringBuilder(String.valueOf(DutyModifyDialog.padTwoDigits(cur))).toString());
		this.owner.owner.detailLabel.invalidate();
	}
}
