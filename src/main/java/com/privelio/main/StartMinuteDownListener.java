/*
 * Decrements the two-digit minute at the start of detailLabel, wrapping 00 to 59, then writes it
 * back zero-padded and redraws; a label not starting with two digits throws.
 */
package com.privelio.main;

import android.view.View;

final class StartMinuteDownListener implements View.OnClickListener {

	private StartTimeClickListener owner;

	StartMinuteDownListener(StartTimeClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(View v) {
		int cur = Integer.parseInt(("" + this.owner.owner.detailLabel.getText()).substring(0, 2)) - 1;
		if (cur == -1) {
			cur = 59;
		}
		this.owner.owner.detailLabel.setText(new StringBuilder(String.valueOf(DutyModifyDialog.padTwoDigits(cur))).toString());
		this.owner.owner.detailLabel.invalidate();
	}
}
