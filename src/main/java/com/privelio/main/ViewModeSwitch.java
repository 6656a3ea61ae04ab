package com.privelio.main;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Switches between the month view modes kept in CalendarGlobals.pendingIndex and draws the sliding panel
 * at the top.
 */
public final class ViewModeSwitch {
	/**
	 * Pixels of the panel revealed so far, from 0 to 32 in steps of 8.
	 */
	private float slideOffset = 0.0F;
	private float panelWidth = 256.0F;
	private float panelHeight = 32.0F;
	private boolean opening = true;
	private boolean closing = false;

	/**
	 * Rebuilds CalendarGlobals.holidayList as one CalendarWeekView per week row of the displayed month,
	 * each holding its day cells and their duties.
	 */
	public static void buildWeeks() {
		// clear() drops the current time, so only the year, month and day set here count; the
		// month is displayMonth - 1 because Calendar months start at 0.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(CalendarGlobals.selectedMonth, CalendarGlobals.displayMonth - 1, 1);
		// With Sunday as the first day, WEEK_OF_MONTH's actual maximum is the number of week rows;
		// a 31-day month that starts on Saturday gives 6.
		calendar.setFirstDayOfWeek(1);
		int rows = calendar.getActualMaximum(4);
		CalendarGlobals.viewMode = rows;
		CalendarGlobals.holidayList.clear();
		CalendarWeekView.updateLayout(CalendarGlobals.pageYear, CalendarGlobals.pageIndex);
		for (int j = 0; j < rows; j++) {
			CalendarWeekView week = new CalendarWeekView(j + 1);
			CalendarGlobals.holidayList.add(week);
		}
		for (int i = 0; i < CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 1)].cells
				.size(); i++) {
			TimelineRenderer dayCell = (TimelineRenderer) CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 1)].cells
					.get(i);
			// Cells fill rows of seven. A cell past the last row ends the loop: cell 35 in a 5-row
			// month gives row 5 and stops.
			int index = i / 7;
			if (index > rows - 1) {
				break;
			}
			((CalendarWeekView) CalendarGlobals.holidayList.get(index)).days.add(dayCell);
			for (int k = 0; k < dayCell.getData().schedules
					.size(); k++) {
				Duty duty = (Duty) dayCell.getData().schedules
						.get(k);
				DayGridCell cell = new DayGridCell(duty);
				cell
						.setLayout((CalendarWeekView) CalendarGlobals.holidayList
								.get(index));
				((CalendarWeekView) CalendarGlobals.holidayList.get(index)).events.add(cell);
			}
		}
	}

	public static boolean handleTap(float x, float y) {
		try {
			CalendarGlobals.logInfo((Object) "mode changer");
			CalendarGlobals.logInfo(x + "/" + y);
			if ((x > CalendarGlobals.pageYear - 256)
					&& (x < CalendarGlobals.pageYear - 128)
					&& (y > 0.0F) && (y < 64.0F)) {
				// Left half: modes 1, 2 and 3 go to mode 0 through showShortInfo, and mode 0 goes
				// to mode 2.
				if ((CalendarGlobals.pendingIndex == 3) || (CalendarGlobals.pendingIndex == 1)) {
					showShortInfo();
				} else if (CalendarGlobals.pendingIndex == 0) {
					if (CalendarGlobals.pendingIndex != 1) {
						// cellWidth is scaled by pageYear / 480, so pageYear 960 doubles it; the
						// part of pageIndex left after the title height and padding is split into
						// 6 rows.
						TimelineRenderer.columnWidth = TimelineRenderer.cellWidth * CalendarGlobals.pageYear
								/ 480.0F;
						TimelineRenderer.rowHeight = (CalendarGlobals.pageIndex
								- Month.titleHeight - Month.titlePadding) / 6.0F;
						CalendarGlobals.pendingIndex = 2;
						CalendarGlobals.loadState = 0;
						CalendarGlobals.needsRepaint = true;
						((TextView) CalendarGlobals.mainActivity
								.findViewById(R.id.monthview_short_info))
								.setVisibility(8);
						((ListView) CalendarGlobals.mainActivity
								.findViewById(R.id.todolist))
								.setVisibility(8);
						CalendarGlobals.scrollOffset = 0.0F;
					}
				} else if (CalendarGlobals.pendingIndex == 2) {
					showShortInfo();
				}

			} else if ((x > CalendarGlobals.pageYear - 128)
					&& (x < CalendarGlobals.pageYear) && (y > 0.0F)
					&& (y < 64.0F)) {
				// Right half: modes 0, 2 and 3 switch to mode 1, and a tap in mode 1 does nothing.
				if ((CalendarGlobals.pendingIndex == 0) || (CalendarGlobals.pendingIndex == 2)) {
					showFullMonth();
				} else if (CalendarGlobals.pendingIndex == 1) {
				} else if (CalendarGlobals.pendingIndex == 3) {
					showFullMonth();
				}

			}
		} catch (Exception e) {

		}
		// Exceptions are swallowed, and false is returned whichever branch ran.
		return false;
	}

	private static boolean showShortInfo() {
		boolean flag = false;
		// Makes no change and returns false when mode 0 is already active.
		if (CalendarGlobals.pendingIndex == 0) {
			flag = false;
		} else {
			TimelineRenderer.columnWidth = TimelineRenderer.cellWidth * CalendarGlobals.pageYear
					/ 480.0F;
			TimelineRenderer.rowHeight = TimelineRenderer.cellHeight
					* CalendarGlobals.pageIndex / 816.0F;
			CalendarGlobals.pendingIndex = 0;
			CalendarGlobals.loadState = 0;
			CalendarGlobals.needsRepaint = true;
			((TextView) CalendarGlobals.mainActivity
					.findViewById(R.id.monthview_short_info))
					.setVisibility(0);
			((ListView) CalendarGlobals.mainActivity.findViewById(R.id.todolist))
					.setVisibility(0);
			CalendarGlobals.scrollOffset = 0.0F;
			flag = true;
		}
		return flag;
	}

	private static boolean showFullMonth() {
		boolean flag = false;
		// Returns false when already in mode 1. Otherwise it scrolls to today when selectedMonth
		// and displayMonth equal cellWidth and cellHeight, or to selectedCell if that cell is in
		// the displayed month; failing both, offsetX and fontScale are reset to 0.
		if (CalendarGlobals.pendingIndex == 1) {
			flag = false;
		} else {
			buildWeeks();
			CalendarGlobals.pendingIndex = 1;
			CalendarGlobals.loadState = 0;
			CalendarGlobals.needsRepaint = true;
			((TextView) CalendarGlobals.mainActivity
					.findViewById(R.id.monthview_short_info))
					.setVisibility(8);
			((ListView) CalendarGlobals.mainActivity.findViewById(R.id.todolist))
					.setVisibility(8);
			if ((CalendarGlobals.selectedMonth == CalendarGlobals.cellWidth)
					&& (CalendarGlobals.displayMonth == CalendarGlobals.cellHeight)) {
				CalendarRenderer.scrollToToday();
			} else {
				if ((CalendarGlobals.selectedCell != null)
						&& (CalendarGlobals.selectedCell.getMonth() == CalendarGlobals.displayMonth))
					CalendarRenderer.scrollToDate(CalendarGlobals.selectedCell);
				else {
					CalendarGlobals.offsetX = 0.0F;
					CalendarGlobals.fontScale = 0.0F;
				}
			}
			CalendarGlobals.scrollOffset = 0.0F;
			flag = true;
		}
		return flag;
	}

	public final void draw(GL10 gl) {
		// The offset changes before drawing, so the first frame already shows 8 pixels and the
		// fourth shows all 32.
		if (this.opening) {
			if (this.slideOffset < 32.0F) {
				this.slideOffset = (float) (this.slideOffset + 8.0);
			} else {
				this.opening = false;
				this.closing = false;
			}
		} else if (this.closing) {
			if (this.slideOffset > 0.0F) {
				this.slideOffset = (float) (this.slideOffset - 8.0);
			} else {
				this.opening = false;
				this.closing = false;
			}
		}

		gl.glEnable(3553);
		gl.glColor4f(1.0F, 1.0F, 1.0F, 0.7F);
		// 3553 is GL_TEXTURE_2D and 35741 is GL_TEXTURE_CROP_RECT_OES. With the default sizes the
		// crop {0, 224, 256, -32} has a negative height, which flips the strip vertically. The
		// panel is drawn 70% opaque at y = pageIndex - slideOffset, so it moves down 8 pixels each
		// frame while opening.
		gl.glBindTexture(3553, CalendarGlobals.gridRight);
		((GL11) gl).glTexParameterfv(
				3553,
				35741,
				new float[] { 0.0F, this.panelWidth - this.panelHeight, this.panelWidth, -this.panelHeight },
				0);
		((GL11Ext) gl).glDrawTexfOES(CalendarGlobals.pageYear - this.panelWidth, CalendarGlobals.pageIndex - this.slideOffset, 0.0F,
				this.panelWidth, this.panelHeight);
	}
}
