/*
 * Click handler that lowers the start picker's minute label by ten, without changing the hour.
 */
package com.privelio.main;

import android.view.View;

/**
 * Steps minutes back by ten, wrapping below zero by adding 50, so 05 becomes 55 and 30 becomes 20.
 */
final class StartMinuteTensDownListener implements View.OnClickListener{

	private StartTimeClickListener picker;
	
	StartMinuteTensDownListener(StartTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		// Only the first two characters are read, so the label must begin with two digits. A
		// shorter text throws StringIndexOutOfBoundsException, and non-digits throw
		// NumberFormatException.
		int min = Integer.parseInt(("" + picker.owner.detailLabel.getText()).substring(0, 2));
        min = (min - 10 < 0) ? min + 50 : min - 10;
        picker.owner.detailLabel.setText(DutyModifyDialog.padTwoDigits(min)+"");
        picker.owner.detailLabel.invalidate();
	}

}
