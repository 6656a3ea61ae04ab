/*
 * Positive-button handler of the alarm choice dialog. It commits the row that
 * AddDutyAlarmSelectListener parked in the activity's repeatType, reaching the activity through
 * its AlarmDialogListener parent.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class AddDutyAlarmConfirmListener implements DialogInterface.OnClickListener {
	private AlarmDialogListener parent;

	AddDutyAlarmConfirmListener(AlarmDialogListener alarmdialoglistener) {
		this.parent = alarmdialoglistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Confirms the choice. repeatType, which AddDutyAlarmSelectListener sets, becomes selectedIndex,
		// and its alarmOptions label goes on the alarm button. Any failure shows an error toast.
		try {
			// Because the copy happens only on confirm, a dialog closed with Cancel leaves
			// selectedIndex at the last confirmed row, whatever was tapped.
			this.parent.activity.selectedIndex = this.parent.activity.repeatType;
			String str = this.parent.activity.alarmOptions[this.parent.activity.selectedIndex];
			CalendarGlobals.addDutyActivity.alarmButton
					.setText(str);
		} catch (Exception e) {
			CalendarGlobals.showLongToast(CalendarGlobals.addDutyActivity
					.getString(R.string.error));
		}
	}
}
