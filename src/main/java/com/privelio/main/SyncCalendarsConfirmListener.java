/*
 * Confirms the calendar sync list. It turns the checked rows of ConfigActivity into the
 * syncCalendarIds string, then clears and refreshes all twelve month pages so that only schedules
 * from the selected calendars are shown.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class SyncCalendarsConfirmListener implements DialogInterface.OnClickListener{

	private ConfigActivity configActivity;
	
	SyncCalendarsConfirmListener(ConfigActivity configActivity){
		this.configActivity = configActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		//선택된 캘린더의 id 문자열을 만들어 저장하고 각 달을 다시 불러온다
		
		String calendarIds = "";
		// Checked ids are joined with a trailing "/": for example, 3 and 7 give "3/7/". None
		// checked gives an empty string.
		for(int i=0;i<configActivity.calendarChecked.length;i++){
			// calendarChecked and calendarIds must be index-aligned, so row i maps to id i.
			if(configActivity.calendarChecked[i])
				calendarIds += configActivity.calendarIds.get(i) + "/";
		}
		CalendarGlobals.syncCalendarIds = calendarIds;
		
		
		// Each month page's day lists are emptied before the refresh, so entries from deselected
		// calendars do not remain.
		for(int i=0;i<12;i++){
			for(int j=0;j<CalendarGlobals.monthPages[i].days.size();j++){
				CalendarGlobals.monthPages[i].days.get(j).schedules.clear();
			}
			// Page i is passed to refresh as i + 1, the 1-based month number.
			CalendarRefresher.refresh(i + 1, false);
		}
	}

}
