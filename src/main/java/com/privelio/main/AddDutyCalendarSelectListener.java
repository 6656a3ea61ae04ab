/*
 * Single-choice handler of the calendar chooser. Each tap overwrites the activity's calendarIndex
 * through the owning AddDutyCalendarListClickListener. Since Cancel does nothing, a tapped row
 * stays there until the chooser is reopened.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * <pre>
 *     AddDutyCalendarSelectListener Class
 *     		   -	설    명 : 달력의 리스트 불러오기 클릭 시 해당 인덱스 별 이벤트 가능
 * </pre>
 */
/**
 * calendarList 내 선택된 아이템의 인덱스 값을 받아와서 calendarIndex값으로 세팅
 * 
 */
final class AddDutyCalendarSelectListener implements android.content.DialogInterface.OnClickListener {
	
	/**
	 * Held only to reach owner.activity.
	 */
	private AddDutyCalendarListClickListener owner;
	
	AddDutyCalendarSelectListener(AddDutyCalendarListClickListener owner) {
		this.owner = owner;
	}
	
	/**
	 * 
	 * @param dialog : 연관된 이벤트가 발생한 DialogInterface
	 * @param id : 해당 이벤트(도구버튼/리스트 항목)의 아이디
	 * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public final void onClick(DialogInterface dialog, int id) {
		// Only records the tapped row position. Nothing is applied until ValueSelectListener reads
		// calendarIndex.
		this.owner.activity.calendarIndex = id;
	}
}
