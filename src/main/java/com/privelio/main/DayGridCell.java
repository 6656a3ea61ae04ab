/*
 * Each instance wraps one Duty and fixes its box in the week grid from the Duty's day and time
 * range, using CalendarWeekView's static layout values. draw renders a border, a translucent fill
 * in the Duty's colour and a text strip, shifted by the attached view's offsetX and
 * CalendarGlobals.fontScale. containsPoint tests a touch against the unshifted box. setLayout must
 * be called before draw, since draw reads layout.offsetX.
 */
package com.privelio.main;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Draws one timed schedule as a box in the week grid. Its bounds are fixed at construction from
 * the schedule's date and time range.
 */
public final class DayGridCell
{
	private static float referenceWidth = 68.57143f;
	private static float referenceHeight = 960.0f / 11;
	/**
	 * Width of one day column. For example, pageYear 480 and leftMargin 60 give (480 - 60) / 7 =
	 * 60.
	 */
	private static float cellWidth = 0;
	private static float origin = 0;
	private float scrollOffset = 0;

	private Duty schedule = null;
	private CalendarWeekView layout = null;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private float scaleZ = 1.0f;
	private static boolean enabled = true;

	private boolean selected = false;

	private static boolean highlighted = false;

	/**
	 * Runs from 1 for Sunday to 7 for Saturday, one more than the column index used for leftX.
	 */
	private int weekdayColumn;
	/**
	 * Box edges in drawing coordinates, fixed at construction.
	 */
	private float topY;
	private float bottomY;

	private float leftX;
	private float rightX;

	/**
	 * Reflects the page size at the last construction of any DayGridCell, and is 0 before the
	 * first.
	 */
	public static float getCellWidth()
	{
		return cellWidth;
	}

	public final Duty getSchedule()
	{
		return (this.schedule);
	}

	public DayGridCell(Duty calendarEvent)
	{
		this.schedule = calendarEvent;
		// cellWidth is static, so each new DayGridCell resets the column width that every view
		// shares.
		DayGridCell.cellWidth = (CalendarGlobals.pageYear - CalendarWeekView.leftMargin) / 7.0f;
		// clear before set leaves the time of day at zero, though only the weekday is read.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months are zero-based, hence the minus one on the schedule's month.
		calendar.set(this.schedule.getDay().getYear(), this.schedule.getDay().getMonth() - 1, this.schedule.getDay().getDay());
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Sunday lands in column 0.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		this.weekdayColumn = dayOfWeek + 1;
		// The slots are start hour, start minute, end hour and end minute, in the order
		// onScheduleAdded also uses.
		int[] times = this.schedule.getTimeRange();
		int startHour = times[0];
		int startMin = times[1];
		int endHour = times[2];
		int endMin = times[3];
		// Y grows upward, so later times sit lower. With an hourRowHeight of 40, 9:30 sits 380
		// below gridBottomY. topY is above bottomY only when the end is after the start.
		this.topY = CalendarWeekView.gridBottomY - (startHour + startMin / 60.0f) * CalendarWeekView.hourRowHeight;
		this.bottomY = CalendarWeekView.gridBottomY - (endHour + endMin / 60.0f) * CalendarWeekView.hourRowHeight;
		// For example, Wednesday is dayOfWeek 3, so with leftMargin 60 and cellWidth 60 the box
		// spans x 240 to 300.
		this.leftX = CalendarWeekView.leftMargin + dayOfWeek * DayGridCell.cellWidth;
		this.rightX = CalendarWeekView.leftMargin + (dayOfWeek + 1) * DayGridCell.cellWidth;
	}

	public final void setLayout(CalendarWeekView calendarView)
	{
		// Provides the offsetX that draw adds to every x.
		this.layout = calendarView;
	}

	public final void draw(GL10 gl)
	{
		// all-day schedules are not drawn in the week grid
		if (this.schedule.getTimeRange()[0] < 0)
		{
			// A start hour below 0 is the all-day marker.
			return;
		}

		// The one-texel crop has a negative height, which flips it vertically. Four 2-pixel strips
		// draw the border at lastScale alpha, then a fill at 55% of that covers the box.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.gridBottom);

		((GL11)gl).glTexParameterfv(GL10.GL_TEXTURE_2D,
						GL11Ext.GL_TEXTURE_CROP_RECT_OES,
						new float[] { 0.0f, 1.0f, 1.0f, -1.0f }, 0);
		// lastScale 0 makes the border, fill and text all fully transparent.
		gl.glColor4f(this.schedule.red, this.schedule.green, this.schedule.blue, 1.0f * CalendarGlobals.lastScale);
		((GL11Ext)gl).glDrawTexfOES(CalendarGlobals.fontScale + this.layout.offsetX + this.leftX,
						this.bottomY, 0.0f, 2.0f, this.topY - this.bottomY);
		((GL11Ext)gl).glDrawTexfOES(CalendarGlobals.fontScale + this.layout.offsetX + this.leftX,
						this.bottomY, 0.0f, this.rightX - this.leftX, 2.0f);
		((GL11Ext)gl).glDrawTexfOES(CalendarGlobals.fontScale + this.layout.offsetX + this.rightX - 2.0f,
						this.bottomY, 0.0f, 2.0f, this.topY - this.bottomY);
		((GL11Ext)gl).glDrawTexfOES(CalendarGlobals.fontScale + this.layout.offsetX + this.leftX,
						this.topY - 2.0f, 0.0f, this.rightX - this.leftX, 2.0f);
		// The fill covers the whole box, border included.
		gl.glColor4f(this.schedule.red, this.schedule.green, this.schedule.blue, CalendarGlobals.lastScale * 0.55f);

		((GL11Ext)gl).glDrawTexfOES(CalendarGlobals.fontScale + this.layout.offsetX + this.leftX,
						this.bottomY, 0.0f, this.rightX - this.leftX, this.topY - this.bottomY);
		// A white tint lets the text texture keep its own colours, faded by lastScale.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f * CalendarGlobals.lastScale);
		Duty schedule = this.schedule;
		// The text strip is 7 narrower than the column, which leaves room for the 5 inset at its
		// left.
		float eventWidth = cellWidth - 7.0f;

		// The text crop is taken from the gridLeft texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.gridLeft);
		// Crops a 15-pixel strip chosen by rowIndex; the negative height flips it vertically.
		float[] rectData = new float[] { 0.0f, schedule.rowIndex + 3, eventWidth, -15.0f };
		((GL11)gl).glTexParameterfv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, rectData, 0);

		// The strip is drawn 1.2 heights below topY. A full 15 starts 18 below topY, and a 10-high
		// box starts 12 below.
		float textHeight;
		// Boxes shorter than 15 shrink the text to their own height.
		if ((this.topY - this.bottomY) < 15.0f)
			textHeight = this.topY - this.bottomY;
		else
			textHeight = 15.0f;
		((GL11Ext)gl).glDrawTexfOES(CalendarGlobals.fontScale + this.layout.offsetX + this.leftX + 5.0f,
			this.topY - textHeight * 1.2f, 0.0f, cellWidth - 7.0f, textHeight);
	}

	/**
	 * x is tested without the offsetX and fontScale shift that draw applies.
	 */
	public final boolean containsPoint(float x, float y)
	{
		// y is flipped against CalendarGlobals.pageIndex to match the bottom-up box coordinates. Points
		// exactly on an edge do not count as inside.
		return ( (x > this.leftX) && (x < this.rightX) &&
						((CalendarGlobals.pageIndex - y) > this.bottomY) && ((CalendarGlobals.pageIndex - y) < this.topY) );
	}
}
