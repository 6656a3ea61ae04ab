/*
 * Flips the text of extraButtonG, reached through owner.owner, between the am and pm string
 * resources on each click; any text other than the am string becomes am.
 */
package com.privelio.main;

import android.view.View;

final class EndAmPmToggleListener implements View.OnClickListener {

	private EndTimeClickListener owner;

	EndAmPmToggleListener(EndTimeClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(View v) {
		if (("" + this.owner.owner.extraButtonG.getText()).equals(this.owner.owner.activity.getString(R.string.am))) {
			this.owner.owner.extraButtonG.setText(this.owner.owner.activity.getString(R.string.pm));
		} else {
			this.owner.owner.extraButtonG.setText(this.owner.owner.activity.getString(R.string.am));
		}
	}
}
