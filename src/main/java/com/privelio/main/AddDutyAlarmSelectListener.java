/*
 * Single-choice handler of the alarm dialog. Each tap overwrites repeatType, so only the row
 * tapped last before confirming is committed.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class AddDutyAlarmSelectListener implements DialogInterface.OnClickListener {
	private AlarmDialogListener parent;

	AddDutyAlarmSelectListener(AlarmDialogListener alarmdialoglistener) {
		this.parent = alarmdialoglistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Only records the tapped row. AddDutyAlarmConfirmListener confirms it later.
		this.parent.activity.repeatType = i;
	}
}
