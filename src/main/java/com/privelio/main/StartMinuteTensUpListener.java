/*
 * Click handler that raises the start picker's minute label by ten. It wraps within the hour and
 * never carries into the hour label.
 */
package com.privelio.main;

import android.view.View;

final class StartMinuteTensUpListener implements View.OnClickListener {

	private StartTimeClickListener owner;

	StartMinuteTensUpListener(StartTimeClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(View v) {
		// Steps forward ten minutes and wraps past the hour, so 55 gives 65 and then 05.
		int cur = Integer.parseInt(("" + this.owner.owner.detailLabel.getText()).substring(0, 2)) + 10;
		// For minutes from 0 to 59 the sum is at most 69, so one modulo brings a wrapped value
		// into the range 0 to 9.
		if (cur >= 60) {
			cur %= 60;
		}
		this.owner.owner.detailLabel.setText(new StringBuilder(String.valueOf(DutyModifyDialog.padTwoDigits(cur))).toString());
		this.owner.owner.detailLabel.invalidate();
	}
}
