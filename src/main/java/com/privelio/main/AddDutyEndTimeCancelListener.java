/*
 * Negative-button handler of the end-time dialog of an EndTimeDialogListener. It performs no work,
 * so this click does not touch endTimeSet or endTime, which AddDutySaveListener checks and reads.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * <pre>
 *     AddDutyEndTimeCancelListener Class
 *     		   -	설    명 : 다이얼로그 버튼 클릭 시 동작 없음(구현부 없음)
 * </pre>
 */
final class AddDutyEndTimeCancelListener implements DialogInterface.OnClickListener {

	/**
	 * The owner is kept but never read. The click leaves the end time and its text unchanged.
	 */
	@SuppressWarnings("unused")
	private EndTimeDialogListener owner;

	AddDutyEndTimeCancelListener(EndTimeDialogListener owner) {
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
