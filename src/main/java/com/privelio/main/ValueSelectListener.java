package com.privelio.main;

import android.content.DialogInterface;

/**
 * <pre>
 *     ValueSelectListener Class
 *     		   -	설    명 : 달력의 리스트 불러오기 클릭 후 선택 될 경우
 * </pre>
 */
final class ValueSelectListener implements DialogInterface.OnClickListener {

	private AddDutyCalendarListClickListener owner;

	ValueSelectListener(AddDutyCalendarListClickListener owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int id) {
		// Applies the position last stored by AddDutyCalendarSelectListener. calendarIds holds the ids as
		// strings, which are parsed here.
		this.owner.activity.calendarId = Integer.parseInt((String) this.owner.activity.calendarIds.get(this.owner.activity.calendarIndex));
		this.owner.activity.calendarButton.setText((CharSequence) this.owner.activity.calendarNames.get(owner.activity.calendarIndex)); //calendarList.get을에 미리 저장된 리스트 중 인덱스의 value값을 받아와 버튼의 값으로 세팅해준다.
	}	
}
