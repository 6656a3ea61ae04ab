/*
 * Counterpart of the minute-down handler: adds one to the minute in footerText, wrapping within 00
 * to 59, then writes it back padded and redraws it.
 */
package com.privelio.main;

import android.view.View;

/**
 * <pre>
 *     AddDutyEndMinuteOnesUpListener Class
 *     		   -	설    명 : 시간 설정 창의 분 증가 버튼 동작 클래스
 * </pre>
 */
final class AddDutyEndMinuteOnesUpListener implements View.OnClickListener {

	private EndTimeDialogListener owner;

	AddDutyEndMinuteOnesUpListener(EndTimeDialogListener owner) {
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
		// The text must begin with two digits or parseInt throws.
		s = s.substring(0, 2);
		
		int min = Integer.parseInt(s);
		// Only exactly 60 wraps, so a text above 59 such as 75 simply becomes 76.
		min += 1;
		
		// Wraps past 59, so 59 becomes 00.
		if (min == 60)
			min = 0;
			
		owner.activity.footerText.setText(AddDutyActivity.padTwoDigits(min));
		owner.activity.footerText.invalidate();
	}
}
