/*
 * Flips the am/pm label on spareButton2 of the owner's activity each time the attached view is
 * clicked.
 */
package com.privelio.main;

import android.view.View;

final class AddDutyStartAmPmToggleListener implements View.OnClickListener{

	/**
	 * Only its activity is read, to reach spareButton2.
	 */
	private StartTimeDialogListener owner;
	AddDutyStartAmPmToggleListener(StartTimeDialogListener ownerParent){
		this.owner = ownerParent;
	}
	
	/**
	 * Both strings come from CalendarGlobals.addDutyActivity, which must be set before any click.
	 * The ""+ prefix turns the CharSequence label into a String so equals can compare it.
	 */
	public final void onClick(View v){
		
		// The am string becomes pm. Any other label, including pm, becomes am.
		if((""+owner.activity.spareButton2.getText()).equals(CalendarGlobals.addDutyActivity.getString(R.string.am)))
			owner.activity.spareButton2.setText(CalendarGlobals.addDutyActivity.getString(R.string.pm));
		else
			owner.activity.spareButton2.setText(CalendarGlobals.addDutyActivity.getString(R.string.am));
	}
	
}
