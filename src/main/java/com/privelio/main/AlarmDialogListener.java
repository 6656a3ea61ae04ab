package com.privelio.main;

import android.app.AlertDialog;
import android.view.View;

final class AlarmDialogListener implements View.OnClickListener {

	final AddDutyActivity activity;

	AlarmDialogListener(AddDutyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final AlertDialog.Builder ab = new AlertDialog.Builder(CalendarGlobals.addDutyActivity);
		ab.setTitle(CalendarGlobals.addDutyActivity.getString(R.string.alarm_set));

		ab.setIcon(R.drawable.icon_privelio_bold);

		ab.setPositiveButton(CalendarGlobals.addDutyActivity.getString(R.string.confirm), new AddDutyAlarmConfirmListener(this));
		ab.setNegativeButton(CalendarGlobals.addDutyActivity.getString(R.string.cancel), new AddDutyAlarmCancelListener(this));

		// Row 2 is preselected on every opening, so an earlier choice is not shown.
		// AddDutyAlarmSelectListener records taps and AddDutyAlarmConfirmListener handles confirm.
		ab.setSingleChoiceItems(activity.alarmOptions, 2, new AddDutyAlarmSelectListener(this));

		ab.show();
	}
}
