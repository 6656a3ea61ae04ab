/*
 * Negative-button handler for the alarm choice dialog: its click changes nothing, so selectedIndex
 * and the alarm button label keep their last confirmed values.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class AddDutyAlarmCancelListener implements DialogInterface.OnClickListener {
	private AlarmDialogListener parent;

	AddDutyAlarmCancelListener(AlarmDialogListener alarmdialoglistener) {
		this.parent = alarmdialoglistener;
	}

	/**
	 * Leaves everything unchanged, so the pending repeatType is never confirmed.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
