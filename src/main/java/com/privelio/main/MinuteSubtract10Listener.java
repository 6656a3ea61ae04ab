package com.privelio.main;

import android.view.View;

/**
 * <pre>
 *     MinuteSubtract10Listener Class
 *     		   -	설    명 : 시간 설정 창의 분 감소 버튼 동작 클래스
 * </pre>
 */
final class MinuteSubtract10Listener implements android.view.View.OnClickListener {
	
	private EndTimeDialogListener owner;

	MinuteSubtract10Listener(EndTimeDialogListener owner) {
		this.owner = owner;
	}
	
	/**
	 * 
	 * @param v : 해당 뷰
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View v) {
		String s = "" + owner.activity.footerText.getText();
		s = s.substring(0, 2);
		
		int min = Integer.parseInt(s);
		min -= 10;
		
		// Wraps below zero: 05 - 10 = -5 becomes 55.
		if (min < 0)
			min += 60;
		
		owner.activity.footerText.setText(AddDutyActivity.padTwoDigits(min));
		owner.activity.footerText.invalidate();
	}
}
