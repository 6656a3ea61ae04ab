/*
 * When the repeat checkbox on AddDutyActivity becomes checked, builds six repeat choices worded
 * for the selected calendar cell's date and shows them in a single-choice dialog with confirm and
 * cancel buttons. Unchecking does nothing here. CalendarGlobals.viewOffset chooses the wording: 1
 * gives Korean labels and any other value English, with both arrays in the same row order, so the
 * index a listener receives means the same repeat type in either language.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import java.util.Calendar;

final class RepeatOptionsCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final AddDutyActivity activity;
	
	RepeatOptionsCheckListener(AddDutyActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void onCheckedChanged(CompoundButton checkButton, boolean isChecked) {
		if (isChecked) {
			Calendar cal = Calendar.getInstance();
			// clear() drops the current time of day, so cal holds only the cell's date; the cell's
			// one-based month is shifted to Calendar's zero-based month.
			cal.clear();
			cal.set(CalendarGlobals.selectedCell.getYear(), (CalendarGlobals.selectedCell.getMonth() - 1), CalendarGlobals.selectedCell.getDay());
			String _types[] = null;
			if (CalendarGlobals.viewOffset == 1) {
				String _tmp[] = { "첫 번째", "두 번째", "세 번째", "네 번째", "다섯 째", "여섯 째", "일곱 째" };
				String _weekdays[] = { "일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일" };
				// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one; a cell on the 10th
				// has DAY_OF_WEEK_IN_MONTH (10 - 1) / 7 + 1 = 2, which picks the second ordinal
				// entry.
				String _types2[] = { "매일", "매 주 (월요일 ~ 금요일)", "매 주 " + _weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1], "매 달 (매 " + _tmp[cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) - 1] + " " + _weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1] + ")", "매 달 (" + CalendarGlobals.selectedCell.getDay() + " 일) ", "매 년" };
				_types = _types2;
			} else {
				String _tmp[] = { "first", "second", "third", "forth", "fifth", "sixth", "seventh" };
				String _weekdays[] = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
				String _types2[] = { "Daily", "Every weekday (Monday ~ Friday)", "Weekly on " + _weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1], "Monthly (every " + _tmp[cal.get(Calendar.DAY_OF_WEEK_IN_MONTH) - 1] + " " + _weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1] + ")", "Monthly (on day " + CalendarGlobals.selectedCell.getDay() + ")", "Yearly" };
				_types = _types2;
			}
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CalendarGlobals.addDutyActivity);
			alertBuilder.setTitle(CalendarGlobals.addDutyActivity.getString(R.string.set_repetitive_schedule));
			alertBuilder.setIcon(R.drawable.icon_privelio_bold);
			// Both buttons and the selection listener receive this listener, not the activity, and
			// reach the activity through its field.
			alertBuilder.setPositiveButton(CalendarGlobals.addDutyActivity.getString(R.string.confirm), new ApplyClickListener(this));
			alertBuilder.setNegativeButton(CalendarGlobals.addDutyActivity.getString(R.string.cancel), new NeutralClickListener(this));
			// The row order of _types is the index space of spareInt1, which is preselected
			// here.
			alertBuilder.setSingleChoiceItems(_types, activity.spareInt1, new SelectedIndexListener(this));
			alertBuilder.show();
		}
	}  
}
