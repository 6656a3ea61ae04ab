/*
 * Handles the confirm button of the holiday country dialog. It applies the spinner position as
 * holidayNation, reloads the setup dialog's calendar list, and requests a holiday reload. Its only
 * difference from the cancel listener is the value it writes.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * <pre>
 *     SetupCountryConfirmListener Class
 *     		   -	설    명 : 스피너에서 선택된 값을 적용하는 리스너
 * </pre>
 */
final class SetupCountryConfirmListener implements android.content.DialogInterface.OnClickListener {
	
	/**
	 * onClick 메소드
	 * 
	 * @param dialog : 연관된 이벤트가 발생한 DialogInterface
	 * @param id : 해당 이벤트(도구버튼/리스트 항목)의 아이디
	 * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public final void onClick(DialogInterface dialog, int id) {
		// Copies the position stored by SetupCountrySelectListener into holidayNation before reloading the
		// list. This is the same order as SetupCountryCancelListener.
		CalendarGlobals.holidayNation = CalendarSetupDialog.selectedIndex;
		CalendarSetupDialog.loadCalendarList();
		// Set even when the same country is confirmed again, so a reload is requested on every
		// confirm.
		CalendarGlobals.reloadHoliday = true;
	}
}
