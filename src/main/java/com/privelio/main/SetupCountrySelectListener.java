package com.privelio.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * <pre>
 *     SetupCountrySelectListener Class
 *         -   설   명 : 스피너 항목 선택 시 선택 위치 저장
 * </pre>
 */
final class SetupCountrySelectListener implements AdapterView.OnItemSelectedListener {
	/**
	 * onItemSelected 메소드 (선택된 위치 저장)
	 * 
	 * @param parent : 해당 스피너
	 * @param view : 선택된 뷰(아이템)
	 * @param position : 아이템 위치
	 * @param id : 아이템 아이디
	 * @see android.widget.AdapterView$OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Only stores the position, which SetupCountryConfirmListener later copies into holidayNation.
		CalendarSetupDialog.selectedIndex = position;
	}
	/**
	 * onNothingSelected 메소드 (선택 위치 초기화)
	 * 
	 * @param parent : 해당 스피너
	 * @see android.widget.AdapterView$OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	public final void onNothingSelected(AdapterView parent) {
		// Falls back to 0, the same value SetupCountryCancelListener applies to holidayNation.
		CalendarSetupDialog.selectedIndex = 0;
	}
}
