package com.privelio.main;

import android.content.DialogInterface;

/**
 * <pre>
 *     ConfigDismissListener Class
 *         -   설   명 : 환경설정 다이얼로그 버튼 리스너 (동작 없음)
 * </pre>
 */
final class ConfigDismissListener implements DialogInterface.OnClickListener {

	/**
	 * The activity is kept but never read. Clicking changes no settings; the dialog only closes.
	 */
	@SuppressWarnings("unused")
	private ConfigActivity activity;

	ConfigDismissListener(ConfigActivity activity) {
		this.activity = activity;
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
