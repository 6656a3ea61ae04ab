/*
 * Holds one birthday's year, month, day and name as passed to the constructor.
 */
package com.privelio.widget;

public final class Birthday {
	private int year;
	private int month;
	int day;
	private String name = "";

	public Birthday(int realY, int disM, int day, String name) {
		this.year = realY;
		this.month = disM;
		this.day = day;
		this.name = name;
	}
}
