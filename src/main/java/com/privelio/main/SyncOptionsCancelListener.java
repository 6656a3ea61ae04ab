package com.privelio.main;

/**
 * <pre>
 *     SyncOptionsCancelListener Class
 *     		   -	설    명 : 다이얼로그 버튼 클릭 시 동작 없음
 * </pre>
 */
final class SyncOptionsCancelListener implements android.content.DialogInterface.OnClickListener {
	/**
	 * onClick 메소드
	 * 
	 * @param dialogInterface : 연관된 이벤트가 발생한 DialogInterface
	 * @param id : 해당 이벤트(도구버튼/리스트 항목)의 아이디
	 * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	public final void onClick(android.content.DialogInterface dialogInterface,
			int id) {
	}
}
