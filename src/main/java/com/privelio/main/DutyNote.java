/*
 * Duty record tied to a schedule day; index starts at -1, and row and column start at zero.
 */
package com.privelio.main;

public final class DutyNote {
	String label;
	int index;
	
	private int rowIndex;
	private int columnIndex;
	ScheduleManager day;

	public DutyNote(ScheduleManager thisDay, String dutyName){
		label = dutyName;
	
		index = -1;

		
		rowIndex = 0;
		columnIndex = 0;
		
		day = thisDay;
	}
}
