/*
 * Opens the end-time picker. It inflates the set_scheduletime_dialog layout, seeds it from the
 * times already chosen, and stores its views in AddDutyActivity fields, where the per-button
 * listeners read and change them. StartTimeDialogListener writes the same fields, so only the most
 * recently opened picker's views are referenced. Each hour, minute and AM/PM button gets its own
 * listener built with this object.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class EndTimeDialogListener implements View.OnClickListener {

	final AddDutyActivity activity;

	EndTimeDialogListener(AddDutyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final AlertDialog.Builder ab = new AlertDialog.Builder(
				CalendarGlobals.addDutyActivity);
		ab.setTitle("PriveLio \r\n" + "Set end time");

		ab.setIcon(R.drawable.icon_privelio_bold);

		final LayoutInflater factory = CalendarGlobals.addDutyActivity
				.getLayoutInflater();
		final View alarmDialogView = factory.inflate(
				R.layout.set_scheduletime_dialog, null);

		// This renames the activity itself, not the dialog, whose title was set above.
		activity.setTitle("Schedule End Time");

		// an existing end time wins over the start time as the initial value
		int tempHour=1,tempMinute=0,tempAmPm=0;
		// The default is 01:00 AM. A set start time is copied first and a set end time then
		// overwrites it, so a start of 09:30 with no end time opens the picker at 09:30.
		if(CalendarGlobals.addDutyActivity.startTimeSet)
		{
			tempHour = CalendarGlobals.addDutyActivity.startTime[0];
			tempMinute = CalendarGlobals.addDutyActivity.startTime[1];
			tempAmPm = CalendarGlobals.addDutyActivity.startTime[2];
		}
		if(CalendarGlobals.addDutyActivity.endTimeSet)
		{
			tempHour = CalendarGlobals.addDutyActivity.endTime[0];
			tempMinute = CalendarGlobals.addDutyActivity.endTime[1];
			tempAmPm = CalendarGlobals.addDutyActivity.endTime[2];
		}

		// Both values are padded, so 5 minutes shows as "05".
		final String hour = AddDutyActivity.padTwoDigits(tempHour);
		final String minute = AddDutyActivity.padTwoDigits(tempMinute);

		activity.headerText = (TextView) alarmDialogView
				.findViewById(R.id.hour_show);
		activity.headerText.setText(hour);
		activity.headerText.setFocusableInTouchMode(false);

		activity.footerText = (TextView) alarmDialogView
				.findViewById(R.id.minute_show);
		activity.footerText.setText(minute + "");
		activity.footerText.setFocusableInTouchMode(false);

		activity.spareButton3 = (Button) alarmDialogView.findViewById(R.id.hour_up);
		activity.spareButton4 = (Button) alarmDialogView
				.findViewById(R.id.hour_down);
		activity.spareButton5 = (Button) alarmDialogView
				.findViewById(R.id.minute_up);
		activity.headerButton = (Button) alarmDialogView
				.findViewById(R.id.minute_down);
		activity.footerButton = (Button) alarmDialogView
				.findViewById(R.id.minute_10up);
		activity.spareButton1 = (Button) alarmDialogView
				.findViewById(R.id.minute_10down);
		// The layout's own OK and cancel buttons are stored in the activity but get no listener
		// here.
		activity.okButton = (Button) alarmDialogView
				.findViewById(R.id.set_alarm_ok);
		activity.cancelButton = (Button) alarmDialogView
				.findViewById(R.id.set_alarm_cancel);
		
		activity.spareButton2 = (Button) alarmDialogView
			.findViewById(R.id.ampm);
		// tempAmPm 0 shows the AM string, and any other value shows PM.
		activity.spareButton2.setText((tempAmPm==0) ? 
				CalendarGlobals.addDutyActivity.getString(R.string.am) : 
				CalendarGlobals.addDutyActivity.getString(R.string.pm));

		// The buttons map in order to hour up, hour down, minute up, minute down, minute tens up,
		// minute tens down and the AM/PM toggle, each handled by an end-time listener.
		activity.spareButton3.setOnClickListener(new AddDutyEndHourUpListener(this));
		activity.spareButton4.setOnClickListener(new AddDutyEndHourDownListener(this));
		activity.spareButton5.setOnClickListener(new AddDutyEndMinuteOnesUpListener(this));
		activity.headerButton.setOnClickListener(new AddDutyEndMinuteOnesDownListener(this));
		activity.footerButton.setOnClickListener(new MinuteAdd10Listener(this));
		activity.spareButton1.setOnClickListener(new MinuteSubtract10Listener(this));
		activity.spareButton2.setOnClickListener(new AddDutyEndAmPmToggleListener(this));

		// TimeConfirmListener takes the chosen end time. Cancel goes to AddDutyEndTimeCancelListener.
		ab.setPositiveButton(CalendarGlobals.addDutyActivity.getString(R.string.confirm), new TimeConfirmListener(this));
		ab.setNegativeButton(CalendarGlobals.addDutyActivity.getString(R.string.cancel), new AddDutyEndTimeCancelListener(this))
				.setView(alarmDialogView).show();
		
	}
}
