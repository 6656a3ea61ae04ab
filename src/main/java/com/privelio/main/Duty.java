package com.privelio.main;

import android.content.Intent;

/**
 * One calendar entry. Time and date fields hold -1 until they are set, and -1 means "not set".
 */
public final class Duty {
	private ScheduleManager day;

	/**
	 * Colour parts run 0–1 because TodoListAdapter multiplies them by 255. The default white (all
	 * 1.0) is shown there as birthdayColor.
	 */
	public float red = 1.0F;
	public float green = 1.0F;
	public float blue = 1.0F;
	/**
	 * Takes the value CalendarGlobals.selectedThemeId has when this object is built, not when it is read.
	 */
	private int priority = CalendarGlobals.selectedThemeId;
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
	public static boolean isSameTimedTitle(Duty paramDuty1, Duty paramDuty2) {
		if (paramDuty1.title.equals(paramDuty2.title)) {
			if (paramDuty1.getTimeRange()[0] == paramDuty2.getTimeRange()[0])
				if (paramDuty1.getTimeRange()[1] == paramDuty2.getTimeRange()[1])
					if (paramDuty1.getTimeRange()[2] == paramDuty2
							.getTimeRange()[2])
						if (paramDuty1.getTimeRange()[3] == paramDuty2
								.getTimeRange()[3]) {
							return true;
						}
		}
		return false;
	}

	public final void setColor(float paramFloat1, float paramFloat2,
			float paramFloat3) {
		this.red = paramFloat1;
		this.green = paramFloat2;
		this.blue = paramFloat3;
	}

	public final void setPriority(int paramInt) {
		this.priority = paramInt;
	}

	public final void setTimeRange(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		this.startHour = paramInt1;
		this.startMinute = paramInt2;
		this.endHour = paramInt3;
		this.endMinute = paramInt4;
	}

	public final void setDateTime(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4, int paramInt5) {
		this.year = paramInt1;
		this.month = paramInt2;
		this.date = paramInt3;
		this.hour = paramInt4;
		this.minute = paramInt5;
	}

	public final void setDay(ScheduleManager paramDay) {
		this.day = paramDay;
	}

	/**
	 * Also resets the text size of the shared CalendarGlobals.titlePaint, which affects every user of
	 * that paint.
	 */
	public final void setTitle(String paramString) {
		this.title = paramString;
		CalendarGlobals.titlePaint.setTextSize(CalendarGlobals.favoriteSize);
	}

	public final int getPriority() {
		return this.priority;
	}

	public final void setReminder(int paramInt) {
		this.reminder = paramInt;
	}

	public final void setMemo(String paramString) {
		this.memo = paramString;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setDescription(String paramString) {
		this.description = paramString;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setLabel(String paramString) {
		this.label = paramString;
	}

	public final String getMemo() {
		return this.memo;
	}

	public final void setLocation(String paramString) {
		this.location = paramString;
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
