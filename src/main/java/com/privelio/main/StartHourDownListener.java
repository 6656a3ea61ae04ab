/*
 * Decrements the two-digit hour in summaryLabel, wrapping 00 to 11 so it cycles 0 to 11, then
 * writes it back zero-padded and redraws.
 */
package com.privelio.main;

import android.view.View;

final class StartHourDownListener implements View.OnClickListener {

	private StartTimeClickListener owner;

	StartHourDownListener(StartTimeClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(View v) {
		int cur = Integer.parseInt(("" + this.owner.owner.summaryLabel.getText()).substring(0, 2)) - 1;
		if (cur == -1) {
			cur = 11;
		}
		this.owner.owner.summaryLabel.setText(DutyModifyDialog.padTwoDigits(cur));
		this.owner.owner.summaryLabel.invalidate();
	}
}
