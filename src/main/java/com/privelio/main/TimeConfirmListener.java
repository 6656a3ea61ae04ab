package com.privelio.main;

import android.content.DialogInterface;

/**
 * <pre>
 *     TimeConfirmListener Class
 *     		   -	설    명 : 시간 설정 창의 확인 버튼 동작 클래스
 * </pre>
 */
final class TimeConfirmListener implements DialogInterface.OnClickListener {

	private EndTimeDialogListener owner;

	TimeConfirmListener(EndTimeDialogListener owner) {
		this.owner = owner;
	}
	
	/**
	 * onClick 메소드
	 * 
	 * @param dialog : 연관된 이벤트가 발생한 DialogInterface
	 * @param id : 해당 이벤트(도구버튼/리스트 항목)의 아이디
	 * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public final void onClick(DialogInterface dialog, int id) {
		// select time
		String h = "" + owner.activity.headerText.getText(); // hour
		String m = "" + owner.activity.footerText.getText(); // min
		String ampm = "" + owner.activity.spareButton2.getText(); // ampm

		// Only the first two characters of each field are parsed.
		h = h.substring(0, 2);
		m = m.substring(0, 2);

		int s_hour = Integer.parseInt(h);
		int s_min = Integer.parseInt(m);
		
		// 0 for AM; any other label counts as PM.
		int index = 0; // ampm index

		// check ampm
		if (ampm.equals(CalendarGlobals.addDutyActivity.getString(R.string.am)))
			index = 0;
		else
			index = 1;

		// check time
		if (CalendarGlobals.addDutyActivity.startTimeSet) { // startTimeSet
			// Both times are converted to minutes since midnight: [0] hour 0–11, [1] minute, [2] 0
			// AM / 1 PM. For example, 3:30 PM gives (3+12)*60+30 = 930.
			int startTime = (CalendarGlobals.addDutyActivity.startTime[0] + CalendarGlobals.addDutyActivity.startTime[2] * 12) * 60 + CalendarGlobals.addDutyActivity.startTime[1];
			int endTime = (s_hour + index * 12) * 60 + s_min;

			// Equal times pass. An earlier end shows a toast and leaves endTime and endTimeSet
			// untouched. There is no check until a start time is set.
			if (endTime < startTime) {
				CalendarGlobals
						.showShortToast(CalendarGlobals.addDutyActivity
								.getString(R.string.start_time_should_be_earlier_than_the_end_time));
				return;
			}
		}

		// initialize end time
		CalendarGlobals.addDutyActivity.endTime[0] = Integer.parseInt(h);
		CalendarGlobals.addDutyActivity.endTime[1] = Integer.parseInt(m);
		CalendarGlobals.addDutyActivity.endTime[2] = ampm
				.equals(CalendarGlobals.addDutyActivity.getString(R.string.am)) ? 0 : 1;

		// display time
		String display = "";
		// Gives the AM/PM label followed by "hh:mm".
		display += ampm;
		display += h + ":";
		display += m;

		CalendarGlobals.addDutyActivity.setEndTimeText(display);
		CalendarGlobals.addDutyActivity.endTimeSet = true;
	}
}
