package com.privelio.main;

import android.view.View;

final class HourDecrementWheelListener implements View.OnClickListener {

	private StartTimeClickListener owner;

	HourDecrementWheelListener(StartTimeClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(View v) {
		// Hours run 0..11 with AM/PM held separately, so stepping down from 00 gives 11.
		int cur = Integer.parseInt(("" + this.owner.dialog.hourText.getText()).substring(0, 2)) - 1;
		if (cur == -1) {
			cur = 11;
		}
		this.owner.dialog.hourText.setText(DutyModifyDialog.padTwoDigits(cur));
		this.owner.dialog.hourText.invalidate();
	}
}
