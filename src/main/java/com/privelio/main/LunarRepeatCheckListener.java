/*
 * Watches the repeat checkbox of the lunar-schedule dialog and, when it is ticked, opens a
 * single-choice dialog. The select, confirm and cancel listeners all share this object to reach
 * the main activity's two repeat fields.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.widget.CompoundButton;

final class LunarRepeatCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final PriveLio_Main_Activity activity;
	
	LunarRepeatCheckListener(PriveLio_Main_Activity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void onCheckedChanged(CompoundButton checkButton, boolean isChecked) {
		// Only checking opens the repeat dialog; unchecking does nothing. The preselected row is
		// activity.lunarRepeatType, and -1 selects none.
		if (isChecked) {
			// The builder uses CalendarGlobals.mainActivity, which PriveLio_Main_Activity.onCreate
			// sets to itself.
			AlertDialog.Builder alert = new AlertDialog.Builder(CalendarGlobals.mainActivity);
			alert.setPositiveButton("확인", new LunarRepeatConfirmListener(this));
			alert.setNegativeButton("취소", new LunarRepeatCancelListener(this));
			// Row 0 is a yearly repeat over five years and row 1 a repeat each lunar month over
			// twelve months. These match the 0 and 1 of lunarRepeatType.
			alert.setSingleChoiceItems(new String[] {"매년 반복 (5년)", "매 음력 월 반복 (12개월)"}, this.activity.lunarRepeatType, new LunarRepeatSelectListener(this)).show();
		}
	}
}
