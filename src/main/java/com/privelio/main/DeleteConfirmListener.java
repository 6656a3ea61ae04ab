/*
 * Dialog button handler that answers a click by showing a second are-you-sure dialog, and passes
 * itself to the listeners of that dialog's confirm and cancel buttons.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener{

	private CalendarGLView holder;
	
	DeleteConfirmListener(CalendarGLView holder){
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		 // Uses the shared main activity as context, so it must be set before any click.
		 AlertDialog.Builder alert = new AlertDialog.Builder(CalendarGlobals.mainActivity);	        		 
		 
		 alert.setMessage(CalendarGlobals.mainActivity.getString(R.string.are_you_sure));
		 alert.setPositiveButton(CalendarGlobals.mainActivity.getString(R.string.confirm), new DeleteScheduleListener(this));
		 alert.setNegativeButton(CalendarGlobals.mainActivity.getString(R.string.cancel), new NoOpClickListener(this)).show();
	}

}
