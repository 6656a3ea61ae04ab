package com.privelio.main;

import android.content.Intent;

/**
 * One calendar entry. Time and date fields hold -1 until they are set, and -1 means "not set".
 */
public final class Duty {
	private ScheduleManager day;

	/**
	 * Colour parts run 0–1 because TodoListAdapter multiplies them by 255. The default white (all
	 * 1.0) is shown there as smallTodoColor.
	 */
	public float red = 1.0F;
	public float green = 1.0F;
	public float blue = 1.0F;
	/**
	 * Takes the value CalendarGlobals.defaultCalendarId has when this object is built, not when it is read.
	 */
	private int priority = CalendarGlobals.defaultCalendarId;
	private int reminder = -1;

	/**
	 * A startHour below 0 makes TodoListAdapter show the entry as "[All day]".
	 */
	private int startHour = -1;
	private int startMinute = -1;
	private int endHour = -1;
	private int endMinute = -1;

	private int year = -1;
	private int month = -1;
	private int date = -1;
	private int hour = -1;
	private int minute = -1;

	private String title = "";
	private String memo = "";
	private String label = null;
	private String location;
	private String description = "";
	private boolean selected = false;

	public int rowIndex;
	private int pending;
	public float scale = 0.0F;

	/**
	 * Each new Duty moves the shared CalendarGlobals.gridPadX forward by favoriteSize + 2 and keeps the
	 * result, so rowIndex depends on the order of construction.
	 */
	public Duty() {
		CalendarGlobals.gridPadX += CalendarGlobals.favoriteSize + 2;
		rowIndex = CalendarGlobals.gridPadX;
		pending = 0;
	}

	public static final void startAddDuty() {
		CalendarGlobals.isPaused = true;
		CalendarGlobals.appContext.startActivity(new Intent(CalendarGlobals.appContext,
				AddDutyActivity.class));
	}

	/**
	 * True only if the titles match and all four time-range fields match; the date is not
	 * compared. A null title on the first Duty throws.
	 */
	public static boolean isSameTimedTitle(Duty first, Duty second) {
		if (first.title.equals(second.title)) {
			if (first.getTimeRange()[0] == second.getTimeRange()[0])
				if (first.getTimeRange()[1] == second.getTimeRange()[1])
					if (first.getTimeRange()[2] == second
							.getTimeRange()[2])
						if (first.getTimeRange()[3] == second
								.getTimeRange()[3]) {
							return true;
						}
		}
		return false;
	}

	public final void setColor(float red, float green,
			float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setTimeRange(int startHour, int startMinute, int endHour,
			int endMinute) {
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
	}

	public final void setDateTime(int year, int month, int date,
			int hour, int minute) {
		this.year = year;
		this.month = month;
		this.date = date;
		this.hour = hour;
		this.minute = minute;
	}

	public final void setDay(ScheduleManager day) {
		this.day = day;
	}

	/**
	 * Also resets the text size of the shared CalendarGlobals.titlePaint, which affects every user of
	 * that paint.
	 */
	public final void setTitle(String title) {
		this.title = title;
		CalendarGlobals.titlePaint.setTextSize(CalendarGlobals.favoriteSize);
	}

	public final int getPriority() {
		return this.priority;
	}

	public final void setReminder(int reminder) {
		this.reminder = reminder;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getMemo() {
		return this.memo;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Returns a new array on every call, so writing to it never changes this Duty.
	 */
	public final int[] getDateTime() {
		return new int[] { this.year, this.month, this.date, this.hour,
				this.minute };
	}

	public final int[] getTimeRange() {
		return new int[] { this.startHour, this.startMinute, this.endHour,
				this.endMinute };
	}

	public final String getLabel() {
		return this.label;
	}

	public final ScheduleManager getDay() {
		return this.day;
	}

	public final void select() {
		this.selected = true;
	}

	public final void deselect() {
		this.selected = false;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final int getReminder() {
		return this.reminder;
	}

	public final String getLocation() {
		return this.location;
	}
}
