/*
 * Dialog button handler that holds an end-time picker listener and takes no action when clicked.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{

	private EndTimeClickListener picker;
	
	CancelDialogListener(EndTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
