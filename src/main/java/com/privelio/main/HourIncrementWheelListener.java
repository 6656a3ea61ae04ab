/*
 * Click handler that raises the hour in the picker's summary label by one, wrapping 11 back to 0.
 */
package com.privelio.main;

import android.view.View;

final class HourIncrementWheelListener implements View.OnClickListener{

	private StartTimeClickListener picker;
	
	HourIncrementWheelListener(StartTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		// Label text must begin with two digits, or the substring or parse call throws.
		int hour = Integer.parseInt(("" + picker.owner.summaryLabel.getText()).substring(0, 2));
        if (++hour == 12) hour = 0;
        picker.owner.summaryLabel.setText(DutyModifyDialog.padTwoDigits(hour));
        picker.owner.summaryLabel.invalidate();
	}

}
