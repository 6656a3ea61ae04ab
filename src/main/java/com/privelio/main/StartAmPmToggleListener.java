/*
 * Click handler for the AM/PM button of the start-time picker. It reaches the label and the string
 * resources through the picker's owner.
 */
package com.privelio.main;

import android.view.View;

/**
 * Flips the AM/PM label. Any text other than the AM string becomes AM, so an unexpected label
 * resets to AM.
 */
final class StartAmPmToggleListener implements View.OnClickListener{

	private StartTimeClickListener picker;
	
	StartAmPmToggleListener(StartTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		// Joining with "" turns the CharSequence into a String, so equals compares the text. A
		// null text becomes "null" and so resets the label to AM.
		if (("" + picker.owner.extraButtonG.getText()).equals(picker.owner.activity.getString(R.string.am)))
			picker.owner.extraButtonG.setText(picker.owner.activity.getString(R.string.pm));
		else
			picker.owner.extraButtonG.setText(picker.owner.activity.getString(R.string.am));

	}

}
