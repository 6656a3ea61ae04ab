/*
 * Dialog button handler that holds a start-time picker listener and takes no action when clicked.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{

	private StartTimeClickListener picker;
	
	DismissDialogListener(StartTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
