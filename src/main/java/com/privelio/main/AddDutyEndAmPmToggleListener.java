/*
 * Flips the AM/PM label of spareButton2 in the end-time dialog of an EndTimeDialogListener. The
 * button's own text is the only state, read and rewritten on each click.
 */
package com.privelio.main;

import android.view.View;

/**
 * <pre>
 *     AddDutyEndAmPmToggleListener Class
 *     		   -	설    명 : 스케줄 효율적 관리를 위한 AM 및 PM 동작
 * </pre>
 */
final class AddDutyEndAmPmToggleListener implements View.OnClickListener {

	private EndTimeDialogListener owner;

	AddDutyEndAmPmToggleListener(EndTimeDialogListener owner) {
		this.owner = owner;
	}
	
	/**
	 * onClick 메소드
	 * 
	 * @param v : 해당 뷰
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public final void onClick(View v) {
		// Prefixing an empty string turns the CharSequence into a String, so equals can compare it
		// with the resource text.
		String s = "" + owner.activity.spareButton2.getText();
		
		// Any text other than the AM string counts as PM, so the button only alternates between
		// the two labels that TimeConfirmListener compares.
		if (s.equals(CalendarGlobals.addDutyActivity.getString(R.string.am)))
			owner.activity.spareButton2.setText(CalendarGlobals.addDutyActivity.getString(R.string.pm));
		else
			owner.activity.spareButton2.setText(CalendarGlobals.addDutyActivity.getString(R.string.am));
	}
}
