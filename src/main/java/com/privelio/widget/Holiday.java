/*
 * Holds one holiday's year, month, day, type and name; only type and name are package-visible.
 */
package com.privelio.widget;

public final class Holiday {	
	private int year;
	private int month;
	private int day;
	int type;
	String name = "";
	
	public Holiday(int realY, int disM, int day, int type, String name){
		this.year = realY;
		this.month = disM;
		this.day = day;
		this.type = type;
		this.name = name;
	}
}
