/*
 * Opens a single-choice dialog of the activity's calendar names when its view is clicked. It first
 * preselects the row whose id matches calendarId. It then passes itself as owner to three
 * handlers: AddDutyCalendarSelectListener records taps in calendarIndex, ValueSelectListener
 * handles confirm and AddDutyCalendarCancelListener does nothing.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.view.View;

final class AddDutyCalendarListClickListener implements android.view.View.OnClickListener {
	/**
	 * Package-visible so the dialog handlers can reach the form through their owner reference.
	 */
	final AddDutyActivity activity;
	
	AddDutyCalendarListClickListener(AddDutyActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View target) {
		// calendarNames and calendarIds are parallel lists; ids are stored as strings, and a
		// non-numeric id throws NumberFormatException.
		String dataList[] = new String[activity.calendarNames.size()];
		for (int i = 0; i < activity.calendarNames.size(); i++) {
			dataList[i] = (String) activity.calendarNames.get(i);
			// Without a match, calendarIndex keeps its previous value; with several matches, the
			// last one wins.
			if (Integer.parseInt((String)activity.calendarIds.get(i)) == activity.calendarId) {
				activity.calendarIndex = i;
			}
		}

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CalendarGlobals.addDutyActivity);
		alertBuilder.setTitle(CalendarGlobals.addDutyActivity.getString(R.string.calendar_list));
		alertBuilder.setIcon(R.drawable.icon_privelio_bold);
		alertBuilder.setPositiveButton(CalendarGlobals.addDutyActivity.getString(R.string.confirm), new ValueSelectListener(this));
		alertBuilder.setNegativeButton(CalendarGlobals.addDutyActivity.getString(R.string.cancel), new AddDutyCalendarCancelListener(this));
		// The dialog preselects the row found above.
		alertBuilder.setSingleChoiceItems(dataList, activity.calendarIndex, new AddDutyCalendarSelectListener(this));
		alertBuilder.show();
    }
}
