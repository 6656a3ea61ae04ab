/*
 * Reads a lunar year, month and day typed into the main activity, converts them with
 * LunarCalendar.lunarToSolar, and opens AddDutyActivity with the result and the activity's lunar
 * repeat type.
 */
package com.privelio.main;

import android.content.DialogInterface;
import android.content.Intent;

final class LunarDutyClickListener implements DialogInterface.OnClickListener {
	private PriveLio_Main_Activity activity;
	
	LunarDutyClickListener(PriveLio_Main_Activity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
		try {
			// An empty or non-numeric field makes parseInt throw, and any exception inside the
			// try, from conversion or launch, ends in the error toast instead.
			int lunarDate[] = LunarCalendar.lunarToSolar(Integer.parseInt(this.activity.lunarYearInput.getText().toString()), Integer.parseInt(this.activity.lunarMonthInput.getText().toString()), Integer.parseInt(this.activity.lunarDateInput.getText().toString()));
			Intent intent = new Intent(CalendarGlobals.mainActivity, com.privelio.main.AddDutyActivity.class);
			intent.putExtra("isLunar", true);
			// The lunar-named extras carry elements 0 to 2 of the array lunarToSolar returns, not
			// the typed input.
			intent.putExtra("lunarYear", lunarDate[0]);
			intent.putExtra("lunarMonth", lunarDate[1]);
			intent.putExtra("lunarDate", lunarDate[2]);
			intent.putExtra("lunarRepeatType", activity.lunarRepeatType);
			CalendarGlobals.mainActivity.startActivity(intent);
		} catch (Exception e) {
			CalendarGlobals.showLongToast("에러!");
		}
    }
}
