/*
 * Handles the cancel button of the holiday country dialog. It sets the country back to index 0,
 * reloads the setup dialog's calendar list, and requests a holiday reload.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * <pre>
 *     SetupCountryCancelListener Class
 *         -   설   명 : 환경설정 리셋 클릭리스너
 * </pre>
 */
final class SetupCountryCancelListener implements DialogInterface.OnClickListener {
	/**
	 * onClick 메소드
	 * 
	 * @param dialog : 연관된 이벤트가 발생한 DialogInterface
	 * @param id : 해당 이벤트(도구버튼/리스트 항목)의 아이디
	 * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public final void onClick(DialogInterface dialog, int id) {
		// holidayNation is reset to 0 before loadCalendarList runs, and reloadHoliday is set afterwards.
		CalendarGlobals.holidayNation = 0;
		CalendarSetupDialog.loadCalendarList();
		// Only a flag is set here, and the holidays are reloaded wherever it is read later.
		CalendarGlobals.reloadHoliday = true;
	}
}
