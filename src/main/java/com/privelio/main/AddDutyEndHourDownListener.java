/*
 * Decrements the hour shown in the end-time dialog's headerText, which is the only store of that
 * value, and writes it back padded.
 */
package com.privelio.main;

import android.view.View;

/**
 * <pre>
 *     AddDutyEndHourDownListener Class
 *     		   -	설    명 : 시간 설정 창의 시 감소 버튼 동작 클래스
 * </pre>
 */
final class AddDutyEndHourDownListener implements View.OnClickListener {

	private EndTimeDialogListener owner;

	AddDutyEndHourDownListener(EndTimeDialogListener owner) {
		this.owner = owner;
	}
	
	/**
	 * onClick 메소드
	 * 
	 * @param v : 해당 뷰
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View v) {
		String s = "" + owner.activity.headerText.getText(); // hour
		// Only the first two characters are parsed, so the text must start with two digits;
		// anything after them is dropped by the rewrite.
		s = s.substring(0, 2);
		
		int h = Integer.parseInt(s);
		h -= 1;

		// Hours run 00–11 with AM/PM held on its own button, so 00 wraps to 11.
		if (h == -1)
			h = 11;
		
		owner.activity.headerText.setText(AddDutyActivity.padTwoDigits(h));
		owner.activity.headerText.invalidate();
	}
}
