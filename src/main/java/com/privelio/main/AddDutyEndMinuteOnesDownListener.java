/*
 * Steps the minute in the end-time dialog's footerText down by one and redraws it. Like the hour
 * handlers it keeps no field of its own, so the displayed text is the value.
 */
package com.privelio.main;

import android.view.View;

/**
 * <pre>
 *     AddDutyEndMinuteOnesDownListener Class
 *     		   -	설    명 : 시간 설정 창의 분 감소 버튼 동작 클래스
 * </pre>
 */
final class AddDutyEndMinuteOnesDownListener implements View.OnClickListener {

	private EndTimeDialogListener owner;

	AddDutyEndMinuteOnesDownListener(EndTimeDialogListener owner) {
		this.owner = owner;
	}
	
	/**
	 * onClick 메소드
	 * 
	 * @param v : 해당 뷰
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View v) {
		String s = "" + owner.activity.footerText.getText();
		// The text must begin with two digits or parseInt throws. Any characters after the first
		// two are ignored.
		s = s.substring(0, 2);
		
		int min = Integer.parseInt(s);
		// Only -1 wraps, so a text outside 00 to 59 such as 75 simply becomes 74.
		min -= 1;
		
		// Wraps below zero, so 00 becomes 59.
		if (min == -1)
			min = 59;
		
		owner.activity.footerText.setText(AddDutyActivity.padTwoDigits(min));
		owner.activity.footerText.invalidate();
	}
}
