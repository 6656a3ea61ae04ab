/*
 * onCreate registers the activity in CalendarGlobals, loads settings, shows the layout, starts
 * LoadDataTask and opens the first-run setup dialog while initialSetupDone is false. Menu ids 0 to
 * 4 are matched in onOptionsItemSelected. The quick alarm and lunar dialogs store their input
 * views on this activity, so their button listeners, which receive the activity, can read and
 * change them. A sync status listener is added in onCreate and removed in onDestroy with the same
 * handle.
 */
package com.privelio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Launcher screen: the GL month view with the day summary and to-do list, and an options menu for
 * settings, the quick alarm, the lunar-date schedule and adding one schedule to several days.
 */
public class PriveLio_Main_Activity extends Activity {
	/** The GL month view; LoadDataTask creates it and adds it to gl_container. */
	CalendarGLView helper;

	// quick alarm dialog: hour 00..11, minute 00..59 and the AM/PM button
	TextView alarmHourView;
	TextView alarmMinuteView;
	Button alarmAmPmButton;

	// lunar-date schedule dialog
	EditText lunarYearInput;
	EditText lunarMonthInput;
	EditText lunarDateInput;
	/** Repeat type of the lunar schedule: 0 yearly, 1 each lunar month, -1 none. */
	int lunarRepeatType = -1;
	/** Row tapped in the repeat choice, kept until it is confirmed. */
	int pickedLunarRepeatType;

	/**
	 * Handle returned by addStatusChangeListener. It is the only way to unregister that listener.
	 */
	private Object syncListenerHandle;

	public static String padTwoDigits(int value) {
		return TimeFormatter.formatTwoDigits(value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so dialogs built later, such as the builder in LunarRepeatCheckListener, find
		// this activity.
		CalendarGlobals.mainActivity = this;
		CalendarGlobals.appContext = this;
		// Korean text for a Korean locale, as AlarmMethods decides it.
		String country = getResources().getConfiguration().locale.getCountry();
		CalendarGlobals.viewOffset = (country.equals("KR") || country.equals("KO")) ? 1 : 0;
		// Settings load before initialSetupDone is tested below, so the setup dialog opens only
		// when the stored flag is unset.
		SettingsStore.load(this);
		setContentView(R.layout.main);
		new LoadDataTask(this).execute();
		if (!CalendarGlobals.initialSetupDone)
			new CalendarSetupDialog();
		// SYNC_OBSERVER_TYPE_ACTIVE reports when a sync starts or stops.
		syncListenerHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, new SyncStatusListener());
	}

	@Override
	protected void onDestroy() {
		ContentResolver.removeStatusChangeListener(syncListenerHandle);
		// Clearing appContext tells ScheduleDismissListener that the main screen is gone, so it
		// also exits the process after a dismiss.
		CalendarGlobals.appContext = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These item ids are the case labels in onOptionsItemSelected. Changing one needs the same
		// change there.
		menu.add(0, 0, 0, getString(R.string.settings));
		menu.add(0, 1, 0, getString(R.string.set_alarm_time));
		menu.add(0, 2, 0, getString(R.string.lunar_schedule));
		menu.add(0, 3, 0, getString(R.string.select_several_days));
		menu.add(0, 4, 0, getString(R.string.add_a_schedule));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Built for every selection but used only by cases 1 and 2.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (item.getItemId()) {
		case 0:
			startActivity(new Intent(this, ConfigActivity.class));
			break;
		case 1:
			View alarm = getLayoutInflater().inflate(R.layout.quick_alarm_dialog, null);
			alarmHourView = (TextView) alarm.findViewById(R.id.alarm_hour);
			alarmMinuteView = (TextView) alarm.findViewById(R.id.alarm_minute);
			alarmAmPmButton = (Button) alarm.findViewById(R.id.alarm_ampm);
			// starts from the current time
			Calendar now = Calendar.getInstance();
			// Calendar.HOUR is the 12-hour field, 0 to 11, so 12:30 PM shows as 00 with the button
			// set to PM. This fits the 00..11 range of the hour view.
			alarmHourView.setText(padTwoDigits(now.get(Calendar.HOUR)));
			alarmMinuteView.setText(padTwoDigits(now.get(Calendar.MINUTE)));
			alarmAmPmButton.setText(getString(now.get(Calendar.AM_PM) == Calendar.AM ? R.string.am : R.string.pm));
			alarmAmPmButton.setOnClickListener(new AlarmAmPmToggleListener(this));
			// Each step listener receives this activity and changes the hour and minute views
			// stored above.
			alarm.findViewById(R.id.alarm_add5).setOnClickListener(new TimeAdd5Listener(this));
			alarm.findViewById(R.id.alarm_subtract5).setOnClickListener(new TimeMinus5Listener(this));
			alarm.findViewById(R.id.alarm_add10).setOnClickListener(new TimeAdd10Listener(this));
			alarm.findViewById(R.id.alarm_minus10).setOnClickListener(new TimeMinus10Listener(this));
			alarm.findViewById(R.id.alarm_add30).setOnClickListener(new TimeAdd30Listener(this));
			alarm.findViewById(R.id.alarm_minus30).setOnClickListener(new TimeMinus30Listener(this));
			alarm.findViewById(R.id.alarm_add60).setOnClickListener(new TimeAdd60Listener(this));
			alarm.findViewById(R.id.alarm_minus60).setOnClickListener(new TimeMinus60Listener(this));
			builder.setTitle(getString(R.string.set_alarm_time));
			builder.setIcon(R.drawable.icon_privelio_bold);
			// AlarmSetListener receives this activity, through which the three views above can be
			// reached.
			builder.setPositiveButton(getString(R.string.confirm), new AlarmSetListener(this));
			builder.setNegativeButton(getString(R.string.cancel), new EmptyDialogListener(this)).setView(alarm).show();
			break;
		case 2:
			// A new dialog starts with no repeat chosen, as its box starts unticked.
			lunarRepeatType = -1;
			View lunar = getLayoutInflater().inflate(R.layout.lunar_schedule_dialog, null);
			lunarYearInput = (EditText) lunar.findViewById(R.id.lunar_year);
			lunarMonthInput = (EditText) lunar.findViewById(R.id.lunar_month);
			lunarDateInput = (EditText) lunar.findViewById(R.id.lunar_date);
			((CheckBox) lunar.findViewById(R.id.lunar_repeat)).setOnCheckedChangeListener(new LunarRepeatCheckListener(this));
			builder.setTitle(getString(R.string.lunar_schedule));
			builder.setIcon(R.drawable.icon_privelio_bold);
			builder.setPositiveButton(getString(R.string.confirm), new LunarDutyClickListener(this));
			builder.setNegativeButton(getString(R.string.cancel), new MainNoOpListener(this)).setView(lunar).show();
			break;
		case 3:
			// Taps now toggle days into pendingSchedules; saving adds the schedule to each of them.
			CalendarGlobals.pendingAlarmId = 1;
			break;
		case 4:
			Duty.startAddDuty();
			break;
		}
		// Returning false leaves the menu event unconsumed, even after a case has handled it.
		return false;
	}
}
