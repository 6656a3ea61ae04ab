/*
 * One month page of a calendar year drawn with OpenGL ES: layoutCells builds the month's day
 * objects and a 42-cell 6x7 grid, and draw paints the title and weekday row from a shared texture,
 * then each cell. Pages sit in CalendarGlobals.monthPages at month - 1 and must be laid out from
 * January on. Each page chains its first day to the previous page's last day, reuses that page's
 * days as leading cells and appends its own first days as that page's trailing cells. The static
 * builders render text into bitmaps, upload them as textures and record row positions used for
 * cropping.
 */
package com.privelio.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLUtils;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class Month {
	/**
	 * Month number 1 to 12; draw uses it to pick the title row, and layoutCells uses month - 1 as
	 * Calendar month and page index.
	 */
	public int month;
	private int year;
	private float colorR = 0.0f;
	private float colorG = 0.0f;
	private float colorB = 0.0f;
	private float colorA = 0.0f;
	private int selectedRow = 0;
	private float rowSpan = 0.0f;
	private ScheduleManager selectedDay = null;
	/**
	 * This month's days in date order, chained across pages through setPrevious and setNext.
	 */
	public Vector<ScheduleManager> days = new Vector<ScheduleManager>();
	/**
	 * TimelineRenderer cells in row-major order, up to 42; besides this month's days they hold the
	 * previous month's leading days and, once the next page is laid out, its first days.
	 */
	public Vector cells = new Vector();
	public boolean callback = false;
	public boolean loaded = false;
	private float offset;
	private float baseOffset;
	/**
	 * Height of the title band, rescaled by setCellSize; with titlePadding it is the vertical gap
	 * between pageIndex and the cell grid.
	 */
	public static float titleHeight = 100.0f;
	public static float titlePadding = 15.0f;

	/**
	 * Resets the shared scrollOffset to 0, which scales the colours in draw; the calls for slots 1
	 * and 3 change nothing, because setColorSlot stores only slot 0.
	 */
	public Month() {
		CalendarGlobals.scrollOffset = 0.0f;
		this.setColorSlot(0, 1.0f, 1.0f, 1.0f);
		this.setColorSlot(1, 0.75f, 0.75f, 0.75f);
		this.setColorSlot(3, 0.75f, 0.75f, 0.75f);
		this.baseOffset = this.offset = 0.0f;
	}

	// Renders month titles, weekday names, day numbers and the to-do header into one texture atlas.
	public static void buildHeaderTexture() {
		String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
		String[] weeks = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
		String[] months2 = {"1\uc6d4", "2\uc6d4", "3\uc6d4", "4\uc6d4", "5\uc6d4", "6\uc6d4", "7\uc6d4", "8\uc6d4", "9\uc6d4", "10\uc6d4", "11\uc6d4", "12\uc6d4"};
		String[] weeks2 = {"\uc77c\uc694\uc77c", "\uc6d4\uc694\uc77c", "\ud654\uc694\uc77c", "\uc218\uc694\uc77c", "\ubaa9\uc694\uc77c", "\uae08\uc694\uc77c", "\ud1a0\uc694\uc77c"};
		// Any exception is caught and ignored, leaving the globals written up to that point and
		// possibly skipping the upload.
		try {
			// A 256x1024 transparent atlas; scrollState serves as the running y baseline, advanced
			// by text size plus lineSpacing before each row.
			Bitmap bitmap = Bitmap.createBitmap(256, 1024, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			bitmap.eraseColor(0);
			CalendarGlobals.scrollState = 0;
			if (CalendarGlobals.monthShadow) {
				// -16777216 is opaque black; a radius of 0 removes the shadow layer.
				CalendarGlobals.textPaint.setShadowLayer(1.0f, 1.5f, 1.5f, -16777216);
			} else {
				CalendarGlobals.textPaint.setShadowLayer(0.0f, 1.5f, 1.5f, -16777216);
			}
			// draw() recomputes title positions from monthSize, so the title text size
			// must stay equal to it.
			CalendarGlobals.textPaint.setTextSize(CalendarGlobals.monthSize);
			// Title rows begin at headerHeight (0), so title i has its baseline at (i + 1) *
			// (monthSize + lineSpacing).
			CalendarGlobals.headerHeight = CalendarGlobals.scrollState;
			if (CalendarGlobals.viewOffset == 1) {
				for (int i = 0; i < 12; i++) {
					CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.textPaint.getTextSize() + CalendarGlobals.lineSpacing));
					canvas.drawText(String.valueOf(CalendarGlobals.selectedMonth) + "\ub144 " + months2[i], 0.0f, (float) CalendarGlobals.scrollState, CalendarGlobals.textPaint);
				}
			} else {
				for (int i = 0; i < 12; i++) {
					CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.textPaint.getTextSize() + CalendarGlobals.lineSpacing));
					canvas.drawText(months[i] + " " + String.valueOf(CalendarGlobals.selectedMonth), 0.0f, (float) CalendarGlobals.scrollState, CalendarGlobals.textPaint);
				}
			}
			if (CalendarGlobals.dayShadow) {
				CalendarGlobals.borderPaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
			} else {
				CalendarGlobals.borderPaint.setShadowLayer(0.0f, 1.5f, 1.5f, -16777216);
			}
			// footerHeight marks where the seven weekday rows begin; draw crops weekday i at the
			// (i + 1)th borderPaint row step below it.
			CalendarGlobals.footerHeight = CalendarGlobals.scrollState;
			if (CalendarGlobals.viewOffset == 1) {
				for (int i = 0; i < 7; i++) {
					CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.borderPaint.getTextSize() + CalendarGlobals.lineSpacing));
					canvas.drawText(weeks2[i], 0.0f, (float) CalendarGlobals.scrollState, CalendarGlobals.borderPaint);
				}
			} else {
				for (int i = 0; i < 7; i++) {
					CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.borderPaint.getTextSize() + CalendarGlobals.lineSpacing));
					canvas.drawText(weeks[i], 0.0f, (float) CalendarGlobals.scrollState, CalendarGlobals.borderPaint);
				}
			}
			if (CalendarGlobals.dateShadow) {
				CalendarGlobals.holidayPaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
			} else {
				CalendarGlobals.holidayPaint.setShadowLayer(0.0f, 1.5f, 1.5f, -16777216);
			}
			CalendarGlobals.holidayPaint.setTextSize(CalendarGlobals.textSize);
			CalendarGlobals.animFrame = CalendarGlobals.scrollState;
			// day numbers 1..40, eight per row, 32px apart
			for (int i = 0; i < 40; i++) {
				// A new row starts before every eighth number, so 40 numbers fill five rows; e.g.
				// 17 is i = 16, third row, x = 0.
				if (i % 8 == 0) {
					CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.holidayPaint.getTextSize() + CalendarGlobals.lineSpacing));
				}
				canvas.drawText(new StringBuilder(String.valueOf(i + 1)).toString(), (float) ((i % 8) * 32), (float) CalendarGlobals.scrollState, CalendarGlobals.holidayPaint);
			}
			if (CalendarGlobals.dateShadow) {
				CalendarGlobals.holidayPaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
			} else {
				CalendarGlobals.holidayPaint.setShadowLayer(0.0f, 1.5f, 1.5f, -16777216);
			}
			CalendarGlobals.holidayPaint.setTextSize(17.0f);
			CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.holidayPaint.getTextSize() + CalendarGlobals.lineSpacing));
			CalendarGlobals.scrollSpeed = CalendarGlobals.scrollState;
			if (CalendarGlobals.viewOffset == 1) {
				canvas.drawText("\uc624\ub298\uc758 \ud560 \uc77c \ubaa9\ub85d", 0.0f, (float) CalendarGlobals.scrollState, CalendarGlobals.holidayPaint);
			} else {
				canvas.drawText("Today's To-Do List", 0.0f, (float) CalendarGlobals.scrollState, CalendarGlobals.holidayPaint);
			}
			// Three further borderPaint row steps are reserved with nothing drawn; their baselines
			// go to ScheduleOverlay.lastX, lastY and lastHeight as y positions.
			CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.borderPaint.getTextSize() + CalendarGlobals.lineSpacing));
			ScheduleOverlay.lastX = CalendarGlobals.scrollState;
			CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.borderPaint.getTextSize() + CalendarGlobals.lineSpacing));
			ScheduleOverlay.lastY = CalendarGlobals.scrollState;
			CalendarGlobals.scrollState = (int) (((float) CalendarGlobals.scrollState) + (CalendarGlobals.borderPaint.getTextSize() + CalendarGlobals.lineSpacing));
			ScheduleOverlay.lastHeight = CalendarGlobals.scrollState;
			// Binds the texture named by CalendarGlobals.screenHeight (3553 is GL_TEXTURE_2D) with
			// nearest filtering (10241 and 10240 are min and mag filter, 9728 is GL_NEAREST); the
			// bitmap is recycled after the upload.
			CalendarGlobals.glContext.glBindTexture(3553, CalendarGlobals.screenHeight);
			CalendarGlobals.glContext.glTexParameterf(3553, 10241, 9728.0f);
			CalendarGlobals.glContext.glTexParameterf(3553, 10240, 9728.0f);
			GLUtils.texImage2D(3553, 0, bitmap, 0);
			bitmap.recycle();
			CalendarGlobals.logInfo((Object) ("Cur whiteboard : " + CalendarGlobals.scrollState));
		} catch (Exception e) {
		}
	}

	/**
	 * Sets titleHeight to 90 * height / 816, e.g. 1632 gives 180 and 408 gives 45.
	 */
	public static void setCellSize(int height) {
		Month.titleHeight = 90.0f * height / 816.0f;
	}

	/**
	 * Stores an opaque colour for slot 0; any other slot falls to the default branch and changes
	 * nothing.
	 */
	private void setColorSlot(int slot, float r, float g, float b) {
		switch (slot) {
		case 0: {
			this.colorR = r;
			this.colorG = g;
			this.colorB = b;
			this.colorA = 1.0f;
			break;
		}
		default: {
			break;
		}
		}
	}

	// Renders the duties, events and lunar dates of the displayed month into a texture.
	public static void rebuildTextures(boolean rebuildHeader) {
		// Exceptions are caught and ignored, so lastScale and TimelineRenderer.enabled are set
		// only when the upload finishes.
		try {
			if (rebuildHeader) {
				Month.buildHeaderTexture();
			}
			// A 64x2048 strip; gridPadX is the running y baseline, each row advancing by its text
			// size plus the 2 px margin, so birthdayCharacter sits at 15.
			Bitmap bitmap = Bitmap.createBitmap(64, 2048, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			float margin = 2.0f;
			bitmap.eraseColor(0);
			CalendarGlobals.gridPadX = 0;
			if (CalendarGlobals.showHighlight) {
				CalendarGlobals.titlePaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
			} else {
				CalendarGlobals.titlePaint.setShadowLayer(0.0f, 1.5f, 1.5f, -16777216);
			}
			CalendarGlobals.titlePaint.setTextSize(13.0f);
			CalendarGlobals.gridPadX = (int) (((float) CalendarGlobals.gridPadX) + (CalendarGlobals.titlePaint.getTextSize() + margin));
			CalendarGlobals.gridPadY = CalendarGlobals.gridPadX;
			canvas.drawText(CalendarGlobals.birthdayCharacter, 0.0f, (float) CalendarGlobals.gridPadY, CalendarGlobals.titlePaint);
			// Walks every cell of the page for displayMonth, including days borrowed from
			// neighbouring months; cells whose getData is null get no rows.
			for (int i = 0; i < ((Month) CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1]).cells.size(); i++) {
				if (((TimelineRenderer) ((Month) CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1]).cells.get(i)).getData() != null) {
					ScheduleManager dayData = (((TimelineRenderer) ((Month) CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1]).cells.get(i)).getData());
					CalendarGlobals.titlePaint.setTextSize(CalendarGlobals.favoriteSize);
					if (CalendarGlobals.showHighlight) {
						CalendarGlobals.titlePaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
					} else {
						CalendarGlobals.titlePaint.setShadowLayer(0.0f, 1.5f, 1.5f, -16777216);
					}
					// At most four schedules per day get a row; with favoriteSize 15 the first
					// sits at 15 + 17 = 32, kept in duty.rowIndex.
					for (int j = 0; j < dayData.schedules.size(); j++) {
						if (j >= 4) {
							break;
						}
						Duty duty = (Duty) dayData.schedules.get(j);
						CalendarGlobals.gridPadX = (int) (((float) CalendarGlobals.gridPadX) + (CalendarGlobals.titlePaint.getTextSize() + margin));
						duty.rowIndex = CalendarGlobals.gridPadX;
						// A start hour below 0 gets the prefix "a."; otherwise the hour is
						// zero-padded, e.g. 7 gives "07.Title".
						if (duty.getTimeRange()[0] >= 0) {
							int startHour = duty.getTimeRange()[0];
							String min = startHour < 10 ? ("0" + startHour) : ("" + startHour);
							canvas.drawText(min + "." + duty.getTitle(), 0.0f, (float) duty.rowIndex, CalendarGlobals.titlePaint);
						} else {
							canvas.drawText("a." + duty.getTitle(), 0.0f, (float) duty.rowIndex, CalendarGlobals.titlePaint);
						}
					}
					if (CalendarGlobals.showHighlight) {
						CalendarGlobals.titlePaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
					} else {
						CalendarGlobals.titlePaint.setShadowLayer(0.0f, 1.5f, 1.5f, -16777216);
					}
					CalendarGlobals.titlePaint.setTextSize(13.0f);
					for (int k = 0; k < dayData.events.size(); k++) {
						EventLabel event = (EventLabel) dayData.events.get(k);
						CalendarGlobals.gridPadX = (int) (((float) CalendarGlobals.gridPadX) + (CalendarGlobals.titlePaint.getTextSize() + margin));
						event.count = CalendarGlobals.gridPadX;
						canvas.drawText(new StringBuilder().append(event.text).toString(), 0.0f, (float) event.count, CalendarGlobals.titlePaint);
					}
					if (CalendarGlobals.showLunar) {
						CalendarGlobals.titlePaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
						CalendarGlobals.titlePaint.setTextSize(13.0f);
						// Only days divisible by 3 get a lunar row; elements 1 and 2 of
						// solarToLunar's result go to spanIndex and prevIndex and are drawn as
						// "(a.b)".
						if (dayData.getDay() % 3 == 0) {
							CalendarGlobals.gridPadX = (int) (((float) CalendarGlobals.gridPadX) + (CalendarGlobals.titlePaint.getTextSize() + margin));
							dayData.nextIndex = CalendarGlobals.gridPadX;
							int[] lunarDate = LunarCalendar.solarToLunar(dayData.getYear(), dayData.getMonth(), dayData.getDay());
							dayData.spanIndex = lunarDate[1];
							dayData.prevIndex = lunarDate[2];
							canvas.drawText("(" + lunarDate[1] + "." + lunarDate[2] + ")", 0.0f, (float) dayData.nextIndex, CalendarGlobals.titlePaint);
						}
					}
				}
			}
			CalendarGlobals.glContext.glBindTexture(3553, CalendarGlobals.gridLeft);
			CalendarGlobals.glContext.glTexParameterf(3553, 10241, 9728.0f);
			CalendarGlobals.glContext.glTexParameterf(3553, 10240, 9728.0f);
			GLUtils.texImage2D(3553, 0, bitmap, 0);
			bitmap.recycle();
			CalendarGlobals.lastScale = 0.0f;
			TimelineRenderer.enabled = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the day of the first cell in grid order that has data and passes hitTest; null when
	 * none does or cells is empty.
	 */
	public final ScheduleManager findDayAt(float x, float y) {
		ScheduleManager location = null;
		for (int i = 0; i < this.cells.size(); i++) {
			if (((TimelineRenderer) this.cells.get(i)).getData() != null && ((TimelineRenderer) this.cells.get(i)).hitTest(x, y)) {
				location = ((TimelineRenderer) this.cells.get(i)).getData();
				break;
			}
		}
		return location;
	}

	public final void setOffset(float offset2) {
		this.offset = offset2;
	}

	public final void setYearMonth(int year, int month) {
		this.year = year;
		this.month = month;
	}

	public final void draw(GL10 gl) {
		float density = CalendarGlobals.density;
		gl.glEnable(3553);
		gl.glColor4f(1.0f * CalendarGlobals.scrollOffset, 1.0f * CalendarGlobals.scrollOffset, 1.0f * CalendarGlobals.scrollOffset, 1.0f);
		float offsetTitle = 0.3f;
		if (CalendarGlobals.viewOffset == 1) {
			offsetTitle = 0.15f;
		}
		gl.glColor4f((float) Color.red(CalendarGlobals.defaultColor) / 255.0f, (float) Color.green(CalendarGlobals.defaultColor) / 255.0f, (float) Color.blue(CalendarGlobals.defaultColor) / 255.0f, (float) Color.alpha(CalendarGlobals.defaultColor) / 255.0f);
		// 35741 is GL_TEXTURE_CROP_RECT_OES. With monthSize 30, lineSpacing 4 and month 3 the crop
		// bottom is 0 + 34 * 3 + 30 * 0.3 = 111 and the negative height reaches up to 81, covering
		// the title whose baseline is 102.
		gl.glBindTexture(3553, CalendarGlobals.screenHeight);
		// crop rectangle of this month's title inside the header atlas
		((GL11) gl).glTexParameterfv(3553, 35741, new float[] {
			0.0f, CalendarGlobals.headerHeight + (CalendarGlobals.monthSize + CalendarGlobals.lineSpacing) * (float) this.month + CalendarGlobals.monthSize * offsetTitle, 256.0f, -CalendarGlobals.textPaint.getTextSize()
		}, 0);
		((GL11Ext) gl).glDrawTexfOES(this.offset + density + 30.0f, (float) CalendarGlobals.pageIndex - Month.titleHeight * 0.5f - CalendarGlobals.textPaint.getTextSize() / 2.0f, 0.0f, 256.0f, CalendarGlobals.textPaint.getTextSize());
		// Each weekday gets a column pageYear / 7 wide; column 0 is tinted red scaled by
		// scrollOffset, the others use dayColor with scrollOffset as alpha.
		float intervalS = CalendarGlobals.pageYear / 7.0f;
		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				gl.glColor4f(1.0f * CalendarGlobals.scrollOffset, 0.2f * CalendarGlobals.scrollOffset, 0.2f * CalendarGlobals.scrollOffset, 1.0f);
			} else {
				gl.glColor4f((float) Color.red(CalendarGlobals.dayColor) / 255.0f, (float) Color.green(CalendarGlobals.dayColor) / 255.0f, (float) Color.blue(CalendarGlobals.dayColor) / 255.0f, CalendarGlobals.scrollOffset);
			}
			((GL11) gl).glTexParameterfv(3553, 35741, new float[] {
				0.0f, CalendarGlobals.footerHeight + (float) (i + 1) * (CalendarGlobals.borderPaint.getTextSize() + CalendarGlobals.lineSpacing) + 3.0f, 256.0f, -CalendarGlobals.borderPaint.getTextSize()
			}, 0);
			((GL11Ext) gl).glDrawTexfOES(this.offset + density + (float) i * intervalS, (float) CalendarGlobals.pageIndex - Month.titleHeight - Month.titlePadding, 0.0f, 256.0f, CalendarGlobals.borderPaint.getTextSize());
		}
		// The cells are drawn under a downward shift of titleHeight + titlePadding, which push and
		// pop keep from reaching the popup.
		gl.glPushMatrix();
		gl.glTranslatef(0.0f, -(Month.titleHeight + Month.titlePadding), 0.0f);
		TimelineRenderer.setOffset(CalendarGlobals.scrollOffset);
		for (int i = 0; i < this.cells.size(); i++) {
			((TimelineRenderer) this.cells.get(i)).draw(gl);
		}
		gl.glPopMatrix();
		CalendarGlobals.dayPopup.draw();
	}

	// Builds the days of this month and the 6x7 grid of cells, borrowing days from neighbouring months.
	public final void layoutCells() {
		// Needs setYearMonth first and, after January, the page at monthPages[monthIndex - 1]
		// already laid out, since its days and cells are read and extended.
		Calendar calendar = Calendar.getInstance();
		int monthIndex = this.month - 1;
		calendar.set(this.year, monthIndex, 1);
		// Calendar field 7 is DAY_OF_WEEK (1 Sunday to 7 Saturday) and 5 is DAY_OF_MONTH; after
		// add(2, -1), getActualMaximum(5) gives the previous month's length.
		int weekDay = calendar.get(7);
		calendar.get(4);
		int daysInMonth = calendar.getActualMaximum(5);
		calendar.add(2, -1);
		calendar.get(2);
		// True when year and month equal CalendarGlobals.cellWidth and cellHeight; the day
		// numbered screenWidth is then flagged pending and stored in pressedCell.
		boolean matched = this.year == CalendarGlobals.cellWidth && monthIndex == CalendarGlobals.cellHeight - 1;
		// Day 1 links to the previous page's last day, so the chain spans the year; an empty
		// previous page would make lastElement throw.
		for (int i = 0; i < daysInMonth; i++) {
			ScheduleManager d1 = new ScheduleManager();
			d1.page = this;
			this.days.add(d1);
			if (i > 0) {
				d1.setPrevious((ScheduleManager) this.days.get(i - 1));
				((ScheduleManager) this.days.get(i - 1)).setNext(d1);
			} else if (monthIndex > 0) {
				d1.setPrevious((ScheduleManager) ((Month) CalendarGlobals.monthPages[monthIndex + -1]).days.lastElement());
				((ScheduleManager) ((Month) CalendarGlobals.monthPages[monthIndex + -1]).days.lastElement()).setNext(d1);
			} else {
				d1.setPrevious(null);
			}
		}
		int leading = 0;
		int cellIndex = 0;
		// A month starting on Wednesday (4) gets three leading cells; with a 31-day previous
		// month, index 31 - 4 + leading + 1 gives 28 to 30, i.e. days 29 to 31.
		while (leading < weekDay - 1) {
			int prevDays = calendar.getActualMaximum(5);
			if (monthIndex > 0) {
				TimelineRenderer d1 = new TimelineRenderer((ScheduleManager) ((Month) CalendarGlobals.monthPages[monthIndex + -1]).days.get(prevDays - weekDay + leading + 1));
				d1.setPosition(cellIndex / 7, cellIndex % 7);
				d1.setLayout(this);
				this.cells.add(d1);
			} else {
				// January has no previous page, so new December days of the prior year are made;
				// the same example gives 31 - 4 + 0 + 2 = 29 up to 31.
				ScheduleManager d1 = new ScheduleManager();
				d1.setDate(prevDays - weekDay + leading + 2, 12, this.year - 1);
				TimelineRenderer d2 = new TimelineRenderer(d1);
				d2.setPosition(cellIndex / 7, cellIndex % 7);
				d2.setLayout(this);
				this.cells.add(d2);
			}
			leading++;
			cellIndex++;
		}
		int dayIndex = 0;
		while (dayIndex < daysInMonth) {
			((ScheduleManager) this.days.get(dayIndex)).setDate(dayIndex + 1, this.month, this.year);
			if (matched && dayIndex + 1 == CalendarGlobals.screenWidth) {
				((ScheduleManager) this.days.get(dayIndex)).pending = true;
				CalendarGlobals.pressedCell = (ScheduleManager) this.days.get(dayIndex);
			}
			TimelineRenderer d1 = new TimelineRenderer((ScheduleManager) this.days.get(dayIndex));
			d1.setPosition(cellIndex / 7, cellIndex % 7);
			d1.setLayout(this);
			// Only this month's own days are marked selected here.
			d1.selected = true;
			this.cells.add(d1);
			dayIndex++;
			cellIndex++;
		}
		// fill the previous month's trailing cells with this month's first days
		if (monthIndex > 0) {
			// Appends 42 - filled of this month's days to the previous page, e.g. 35 existing
			// cells take days 1 to 7 at row 5; these cells keep the previous page as layout.
			int filled = ((Month) CalendarGlobals.monthPages[monthIndex + -1]).cells.size();
			int firstColumn = 0;
			if (monthIndex == 1) {
				firstColumn = ((TimelineRenderer) ((Month) CalendarGlobals.monthPages[monthIndex + -1]).cells.firstElement()).getColumn();
				filled = firstColumn + filled;
			}
			for (int i = 0; i < 42 - filled; i++) {
				TimelineRenderer d1 = new TimelineRenderer((ScheduleManager) this.days.get(i));
				d1.setPosition((firstColumn + ((Month) CalendarGlobals.monthPages[monthIndex + -1]).cells.size()) / 7, (firstColumn + ((Month) CalendarGlobals.monthPages[monthIndex + -1]).cells.size()) % 7);
				d1.setLayout(CalendarGlobals.monthPages[monthIndex + -1]);
				((Month) CalendarGlobals.monthPages[monthIndex + -1]).cells.add(d1);
			}
		}
		// December is followed by days of January of the next year
		if (monthIndex == 11) {
			// No later page fills December, so it completes its own grid, e.g. 5 leading cells
			// plus 31 days leave 6 cells for January 1 to 6.
			int day = 1;
			while (cellIndex < 42) {
				ScheduleManager d1 = new ScheduleManager();
				d1.setDate(day, 1, 1 + this.year);
				TimelineRenderer d2 = new TimelineRenderer(d1);
				d2.setPosition(cellIndex / 7, cellIndex % 7);
				d2.setLayout(this);
				this.cells.add(d2);
				cellIndex++;
				day++;
			}
		}
	}

	public final float getLeft() {
		return this.offset;
	}
}
