package com.privelio.main;

import android.view.View;

final class AmPmToggleListener5 implements View.OnClickListener {

	private EndTimeClickListener owner;

	AmPmToggleListener5(EndTimeClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(View v) {
		// Text other than the AM label switches to AM, so an unexpected label falls back to AM.
		if (("" + this.owner.dialog.ampmText.getText()).equals(this.owner.dialog.activity.getString(R.string.am))) {
			this.owner.dialog.ampmText.setText(this.owner.dialog.activity.getString(R.string.pm));
		} else {
			this.owner.dialog.ampmText.setText(this.owner.dialog.activity.getString(R.string.am));
		}
	}
}
