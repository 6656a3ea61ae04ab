/*
 * Negative-button handler of the calendar chooser that AddDutyCalendarListClickListener builds. A
 * row tapped before cancelling stays in calendarIndex. The next opening of the chooser recomputes
 * calendarIndex from calendarId when an id matches.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * <pre>
 *     AddDutyCalendarCancelListener Class
 *     		   -	설    명 : 다이얼로그의 리스트 클릭 시 취소
 * </pre>
 */
final class AddDutyCalendarCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The owner is kept but never read. The click leaves calendarId and the button label
	 * unchanged.
	 */
	@SuppressWarnings("unused")
	private AddDutyCalendarListClickListener owner;

	AddDutyCalendarCancelListener(AddDutyCalendarListClickListener owner) {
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
	}
}
