/*
 * Confirms the end time from summaryLabel (hour), detailLabel (minute) and extraButtonG (am or
 * pm). It stores hour, minute and 0 for am or 1 for pm in endTime and shows it on endTimeButton.
 * An end earlier than the start only shows a toast.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class EndTimeConfirmListener implements DialogInterface.OnClickListener {

	private EndTimeClickListener owner;

	EndTimeConfirmListener(EndTimeClickListener owner) {
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String time = ("" + this.owner.owner.summaryLabel.getText()).substring(0, 2);
		String min = ("" + this.owner.owner.detailLabel.getText()).substring(0, 2);
		String amPm = "" + this.owner.owner.extraButtonG.getText();
		int hour = Integer.parseInt(time);
		int minute = Integer.parseInt(min);
		if (!amPm.equals(this.owner.owner.activity.getString(R.string.am))) {
			hour += 12;
		}
		// Accepted when no start is set (startTime[0] < 0) or the end is not earlier in minutes;
		// e.g. a start of 9:30 pm gives 21*60+30 = 1290 and an end of 10:00 pm gives 1320, so it
		// passes.
		if (this.owner.owner.startTime[0] < 0 || ((hour * 60) + minute) - (((this.owner.owner.startTime[0] + (this.owner.owner.startTime[2] * 12)) * 60) + this.owner.owner.startTime[1]) >= 0) {
			this.owner.owner.endTime[0] = Integer.parseInt(time);
			this.owner.owner.endTime[1] = Integer.parseInt(min);
			this.owner.owner.endTime[2] = amPm.equals(this.owner.owner.activity.getString(R.string.am)) ? 0 : 1;
			this.owner.owner.endTimeButton.setText(new StringBuilder().append(amPm).append(time).append(":").append(min).toString());
			return;
		}
		CalendarGlobals.showShortToast(this.owner.owner.activity.getString(R.string.start_time_should_be_earlier_than_the_end_time));
	}
}
