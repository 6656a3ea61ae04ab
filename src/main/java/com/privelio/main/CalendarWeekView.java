/*
 * Renders one week page of a calendar through OpenGL ES draw-texture calls and maps touches on
 * that page back to grid rows and events. Static layout metrics, set by updateLayout from the
 * screen size, are shared by every week view. rebuildTextures paints all text into bitmaps,
 * uploads them as textures whose ids live in CalendarGlobals, and records the baseline of each
 * string in shared or per-item fields. draw then crops those strings out of the textures by the
 * recorded baselines, so it depends on rebuildTextures having run with the same paints and sizes.
 * Timed events are drawn by their own DayGridCell objects held in events.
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

public final class CalendarWeekView {
    /**
     * Layout metrics below are static, so the last updateLayout call sets them for every week view
     * at once.
     */
    private static float headerHeight = 50.0f;
    private static float headerPadding = 15.0f;
    public static float leftMargin = 25.0f;
    private static float baseHeight = 50.0f;
    private static float dayColumnWidth = 0.0f;
    public static float hourRowHeight = 0.0f;
    public static float gridBottomY = 0.0f;
    /**
     * Height of the all-day schedule list under the day labels; draw stops listing schedules once
     * another 15-pixel row would exceed it.
     */
    private static float maxListHeight = 100.0f;
    /**
     * Alpha of the touch-selection highlight; draw raises it by 0.1 per frame until it reaches 1.
     */
    public static float highlightAlpha = 0.0f;
    private float colorR = 0.0f;
    private float colorG = 0.0f;
    private float colorB = 0.0f;
    /**
     * Only setColor type 0 writes these four fields.
     */
    private float colorSet = 0.0f;
    private int selectedIndex = 0;
    private float touchOffset = 0.0f;
    private ScheduleManager dayEvents = null;
    public Vector days = new Vector();
    public Vector events = new Vector();
    private boolean needsRedraw = false;
    private boolean loaded = false;
    /**
     * Horizontal position of this page; draw adds it to every x so weeks sit side by side.
     */
    public float offsetX;
    private float scrollOffset;
    /**
     * One-based position of the week; it selects this week's title and day-label rows in the
     * shared label texture.
     */
    private int weekNumber;

    public CalendarWeekView(int weekNum) {
        setColor(0, 1.0f, 1.0f, 1.0f);
        setColor(1, 0.75f, 0.75f, 0.75f);
        setColor(3, 0.75f, 0.75f, 0.75f);
        this.scrollOffset = 0.0f;
        this.offsetX = 0.0f;
        this.weekNumber = weekNum;
        // Each week is shifted right by one CalendarGlobals.pageYear, the width that updateLayout
        // divides among the day columns: with a width of 480, week 3 starts at x = 960.
        this.offsetX = (this.weekNumber - 1) * CalendarGlobals.pageYear;
    }

    /**
     * Only colorType 0 stores anything; every other type returns without changing a field.
     */
    private void setColor(int colorType, float r, float g, float b) {
        switch (colorType) {
            case 0:
                this.colorR = r;
                this.colorG = g;
                this.colorB = b;
                this.colorSet = 1.0f;
                return;
            default:
                return;
        }
    }

    /**
     * Sizes are scaled from a 480 by 816 reference screen; headerPadding and the fixed 15-pixel
     * gap are not scaled.
     */
    public static void updateLayout(int screenWidth, int screenHeight) {
        headerHeight = (50.0f * screenHeight) / 816.0f;
        leftMargin = (25.0f * screenWidth) / 480.0f;
        maxListHeight = (baseHeight * screenHeight) / 816.0f;
        // The grid runs from y = 0 up to gridBottomY, with y growing upward, and it is split into
        // exactly 24 hour rows. Example with pageIndex and screen height both 816: 816 - 50 - 15 -
        // 15 - 50 = 686, so each hour row is 686 / 24 ≈ 28.58.
        gridBottomY = ((CalendarGlobals.pageIndex - headerHeight) - headerPadding) - 15.0f - maxListHeight;
        hourRowHeight = (((CalendarGlobals.pageIndex - headerHeight) - headerPadding) - 15.0f - maxListHeight) / 24.0f;
        // With a width of 480 and leftMargin 25, each day column is (480 - 25) / 7 = 65.
        dayColumnWidth = (CalendarGlobals.pageYear - leftMargin) / 7.0f;
    }

    /**
     * Passing true repaints the shared label texture first; the event-title texture is repainted
     * on every call.
     */
    public static void rebuildTextures(boolean weekOnly) {
        if (weekOnly) {
            // Week titles, day labels and hour labels share one texture.
            Bitmap weekBitmap = Bitmap.createBitmap(256, 1024, Bitmap.Config.ARGB_8888);
            Canvas weekCanvas = new Canvas(weekBitmap);
            weekBitmap.eraseColor(0);
            // scrollState serves as the running text baseline; it grows by text size plus line
            // spacing before each line, so text lies above its baseline.
            CalendarGlobals.scrollState = 0;
            CalendarGlobals.textPaint.setShadowLayer(1.0f, 1.5f, 1.5f, -16777216);
            // A viewOffset of 1 selects the Korean strings; any other value selects English.
            String[] weekText = CalendarGlobals.viewOffset == 1 ? new String[]{", 첫째 주", ", 둘째 주", ", 셋째 주", ", 넷째 주", ", 다섯째 주", ", 여섯째 주"} : new String[]{", 1st week", ", 2nd week", ", 3rd week", ", 4th week", ", 5th week", ", 6th week"};
            String[] weekMonth = CalendarGlobals.viewOffset == 1 ? new String[]{"1월", "2월", "3월", "4월", "5월", "6월", "7월", "8월", "9월", "10월", "11월", "12월"} : new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
            Calendar today = Calendar.getInstance();
            // Day 1 of the displayed month, which is one-based and so lowered by one; the year
            // argument is taken from CalendarGlobals.selectedMonth.
            today.set(CalendarGlobals.selectedMonth, CalendarGlobals.displayMonth - 1, 1);
            // A month spans four to six weeks, which fits the six week suffixes.
            int weeksInMonth = today.getActualMaximum(Calendar.WEEK_OF_MONTH);
            CalendarGlobals.textPaint.setTextSize(CalendarGlobals.monthSize);
            // draw finds week N's title baseline as headerHeight + N * (monthSize + lineSpacing),
            // so this start value must stay in step with the loop below.
            CalendarGlobals.headerHeight = CalendarGlobals.scrollState;
            for (int index = 0; index < weeksInMonth; index++) {
                CalendarGlobals.scrollState = (int) (CalendarGlobals.scrollState + (CalendarGlobals.textPaint.getTextSize() + CalendarGlobals.lineSpacing));
                weekCanvas.drawText(String.valueOf(weekMonth[CalendarGlobals.displayMonth - 1]) + weekText[index], 0.0f, CalendarGlobals.scrollState, CalendarGlobals.textPaint);
            }
            CalendarGlobals.borderPaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
            // Start of the day-label rows; draw reads row ((week - 1) * 7 + day + 1) after it, so
            // the order of weeks in holidayList must match weekNumber.
            CalendarGlobals.footerHeight = CalendarGlobals.scrollState;
            CalendarGlobals.borderPaint.setTextSize(15.0f);
            String[] dayOfWeek = CalendarGlobals.viewOffset == 1 ? new String[]{"일", "월", "화", "수", "목", "금", "토"} : new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
            int index2 = 0;
            while (index2 < CalendarGlobals.holidayList.size()) {
                // Days missing at the start of a short week get an empty label.
                int prevWeekDiff = 6 - ((CalendarWeekView) CalendarGlobals.holidayList.get(index2)).days.size();
                // header keeps the last day number once filled. With 4 days, prevWeekDiff is 2:
                // labels 0 to 2 stay empty and labels 3 to 6 take days 0 to 3. With 7 days it is
                // -1 and each label takes its own day.
                String header = "";
                for (int index3 = 0; index3 < 7; index3++) {
                    if (index3 > prevWeekDiff) {
                        header = "" + ((TimelineRenderer) ((CalendarWeekView) CalendarGlobals.holidayList.get(index2)).days.get(index3 - (prevWeekDiff + 1))).getData().getDay();
                    }
                    CalendarGlobals.scrollState = (int) (CalendarGlobals.scrollState + (CalendarGlobals.borderPaint.getTextSize() + CalendarGlobals.lineSpacing));
                    weekCanvas.drawText(String.valueOf(header) + " " + dayOfWeek[index3], 0.0f, CalendarGlobals.scrollState, CalendarGlobals.borderPaint);
                }
                index2++;
            }
            CalendarGlobals.holidayPaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
            CalendarGlobals.holidayPaint.setTextSize(15.0f);
            // Start of the hour labels; draw rebuilds each hour's crop from this value and the
            // 15-point size set above.
            CalendarGlobals.animFrame = CalendarGlobals.scrollState;
            // Hours are laid out in three rows of eight, 32 pixels apart: hour 13 goes in the
            // second row at x = 160.
            for (int index4 = 0; index4 < 24; index4++) {
                if (index4 % 8 == 0) {
                    CalendarGlobals.scrollState = (int) (CalendarGlobals.scrollState + (CalendarGlobals.holidayPaint.getTextSize() + CalendarGlobals.lineSpacing));
                }
                weekCanvas.drawText(new StringBuilder().append(index4).toString(), (index4 % 8) * 32, CalendarGlobals.scrollState, CalendarGlobals.holidayPaint);
            }
            CalendarGlobals.glContext.glBindTexture(3553, CalendarGlobals.screenHeight);
            CalendarGlobals.glContext.glTexParameterf(3553, 10241, 9728.0f);
            CalendarGlobals.glContext.glTexParameterf(3553, 10240, 9728.0f);
            GLUtils.texImage2D(3553, 0, weekBitmap, 0);
            // texImage2D has already copied the pixels into the bound texture, so the bitmap can
            // be freed here.
            weekBitmap.recycle();
        }
        Bitmap bitmap = Bitmap.createBitmap(512, 1024, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(0);
        // gridPadX is the running baseline for this second texture, counted the same way as
        // scrollState.
        CalendarGlobals.gridPadX = 0;
        CalendarGlobals.titlePaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
        CalendarGlobals.titlePaint.setTextSize(15.0f);
        CalendarGlobals.gridPadX = (int) (CalendarGlobals.gridPadX + (CalendarGlobals.titlePaint.getTextSize() + 2.0f));
        // gridPadY keeps the baseline of the first row.
        CalendarGlobals.gridPadY = CalendarGlobals.gridPadX;
        canvas.drawText(CalendarGlobals.birthdayCharacter, 0.0f, CalendarGlobals.gridPadY, CalendarGlobals.titlePaint);
        CalendarGlobals.titlePaint.setTextSize(CalendarGlobals.favoriteSize);
        CalendarGlobals.titlePaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
        // Only the week at holidayList index displayYear - 1 has its event titles painted; each
        // Duty gets its baseline in rowIndex, which draw uses as its crop position.
        for (int index5 = 0; index5 < ((CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1)).events.size(); index5++) {
            Duty duty = ((DayGridCell) ((CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1)).events.get(index5)).getSchedule();
            CalendarGlobals.gridPadX = (int) (CalendarGlobals.gridPadX + (CalendarGlobals.titlePaint.getTextSize() + 2.0f));
            duty.rowIndex = CalendarGlobals.gridPadX;
            canvas.drawText(new StringBuilder().append((Object) duty.getTitle()).toString(), 0.0f, duty.rowIndex, CalendarGlobals.titlePaint);
        }
        // Titles of each day's EventLabel entries follow in the same column, with their baselines
        // stored in count.
        for (int index6 = 0; index6 < ((CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1)).days.size(); index6++) {
            ScheduleManager day = ((TimelineRenderer) ((CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1)).days.get(index6)).getData();
            CalendarGlobals.titlePaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
            CalendarGlobals.titlePaint.setTextSize(13.0f);
            int index7 = 0;
            while (index7 < day.events.size()) {
                EventLabel holiday = (EventLabel) day.events.get(index7);
                CalendarGlobals.gridPadX = (int) (CalendarGlobals.gridPadX + (CalendarGlobals.titlePaint.getTextSize() + 2.0f));
                holiday.count = CalendarGlobals.gridPadX;
                canvas.drawText(new StringBuilder().append((Object) holiday.text).toString(), 0.0f, holiday.count, CalendarGlobals.titlePaint);
                index7++;
            }
            CalendarGlobals.titlePaint.setShadowLayer(0.1f, 1.0f, 1.0f, -16777216);
            CalendarGlobals.titlePaint.setTextSize(13.0f);
            CalendarGlobals.titlePaint.setTextSize(13.0f);
        }
        // The titles go to the texture id in gridLeft, separate from the label texture bound under
        // screenHeight.
        CalendarGlobals.glContext.glBindTexture(3553, CalendarGlobals.gridLeft);
        CalendarGlobals.glContext.glTexParameterf(3553, 10241, 9728.0f);
        CalendarGlobals.glContext.glTexParameterf(3553, 10240, 9728.0f);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        bitmap.recycle();
    }

    /**
     * Returns {column, top row, 0, bottom row, 0}; rows count down from the top of the grid, and
     * the drag may run in either direction.
     */
    public static int[] getCellIndices(float startX, float startY, float endY) {
        float screenStartX = leftMargin + ((float) Math.floor((startX - leftMargin) / dayColumnWidth)) * dayColumnWidth;
        // Flips touch y, measured from the top, into the upward y of the grid.
        float screenStartY = CalendarGlobals.pageIndex - startY;
        float screenEndY = CalendarGlobals.pageIndex - endY;
        float topY;
        float bottomY;
        // The top edge is rounded up and the bottom edge rounded down to whole hour rows, so any
        // row the drag touches is included.
        if (screenEndY <= screenStartY) {
            topY = (float) (Math.ceil(screenStartY / hourRowHeight) * hourRowHeight);
            bottomY = (float) (Math.floor(screenEndY / hourRowHeight) * hourRowHeight);
        } else {
            topY = (float) (Math.ceil(screenEndY / hourRowHeight) * hourRowHeight);
            bottomY = (float) (Math.floor(screenStartY / hourRowHeight) * hourRowHeight);
        }
        int[] indices = {-1, -1, -1, -1, -1};
        // Adding half a column before truncating keeps float error from dropping the index by one.
        // With leftMargin 25, a width of 65 and startX 200: the snapped x is 155, and (130 + 32.5)
        // / 65 = 2.5 gives column 2.
        indices[0] = (int) (((screenStartX - leftMargin) + (0.5f * dayColumnWidth)) / dayColumnWidth);
        // Example with pageIndex 816, gridBottomY 686, row height 28.58 and a drag from y 300 to
        // 400: the flipped values 516 and 416 snap to 543.1 and 400.2, which gives rows 5 and 10.
        indices[1] = Math.round((gridBottomY - topY) / hourRowHeight);
        indices[2] = 0;
        indices[3] = Math.round((gridBottomY - bottomY) / hourRowHeight);
        indices[4] = 0;
        CalendarGlobals.logInfo(new StringBuilder(String.valueOf(indices[1])).append("/").append(indices[2]).append("/").append(indices[3]).append("/").append(indices[4]).toString());
        return indices;
    }

    /**
     * Returns null when no cell contains the point.
     */
    public final Duty findEventAt(float touchX, float touchY) {
        Vector hits = new Vector();
        int index = 0;
        while (index < this.events.size()) {
            if (((DayGridCell) this.events.get(index)).containsPoint(touchX, touchY)) {
                hits.add(((DayGridCell) this.events.get(index)).getSchedule());
            }
            index++;
        }
        // When several cells contain the point, the loop below keeps the first hit unless a later
        // one is nested strictly inside the current choice.
        if (hits.size() == 0) {
            return null;
        }
        Calendar tempCal = Calendar.getInstance();
        Duty top = (Duty) hits.firstElement();
        for (int index2 = 1; index2 < hits.size(); index2++) {
            Duty current = (Duty) hits.get(index2);
            // clear() resets the seconds and milliseconds, so the start and end instants compare
            // exactly; the month is lowered by one because Calendar months start at zero.
            tempCal.clear();
            tempCal.set(top.getDay().getYear(), top.getDay().getMonth() - 1, top.getDay().getDay(), top.getTimeRange()[0], top.getTimeRange()[1]);
            long topStart = tempCal.getTimeInMillis();
            tempCal.clear();
            tempCal.set(top.getDay().getYear(), top.getDay().getMonth() - 1, top.getDay().getDay(), top.getTimeRange()[2], top.getTimeRange()[3]);
            long topEnd = tempCal.getTimeInMillis();
            tempCal.clear();
            tempCal.set(current.getDay().getYear(), current.getDay().getMonth() - 1, current.getDay().getDay(), current.getTimeRange()[0], current.getTimeRange()[1]);
            long currentStart = tempCal.getTimeInMillis();
            tempCal.clear();
            tempCal.set(current.getDay().getYear(), current.getDay().getMonth() - 1, current.getDay().getDay(), current.getTimeRange()[2], current.getTimeRange()[3]);
            long currentEnd = tempCal.getTimeInMillis();
            // Prefer an event that lies completely inside the current one.
            if (topStart < currentStart && topEnd > currentEnd) {
                top = current;
            }
        }
        return top;
    }

    /**
     * Expects days to hold seven entries, one for each column.
     */
    public final void draw(GL10 gl) {
        // fontScale works here as a horizontal shift added to offsetX for text and overlays; the
        // grid lines and hour labels do not use it.
        float xOffset = CalendarGlobals.fontScale;
        gl.glEnable(3553);
        gl.glColor4f(1.0f * CalendarGlobals.scrollOffset, 1.0f * CalendarGlobals.scrollOffset, 1.0f * CalendarGlobals.scrollOffset, 1.0f);
        gl.glColor4f(Color.red(CalendarGlobals.defaultColor) / 255.0f, Color.green(CalendarGlobals.defaultColor) / 255.0f, Color.blue(CalendarGlobals.defaultColor) / 255.0f, Color.alpha(CalendarGlobals.defaultColor) / 255.0f);
        // The crop starts at this week's title baseline, plus 0.15 * monthSize to keep descenders,
        // and its negative height reaches upward over the glyphs.
        float[] rects = {0.0f, (((CalendarGlobals.monthSize + CalendarGlobals.lineSpacing) * this.weekNumber) + CalendarGlobals.headerHeight) + (CalendarGlobals.monthSize * 0.15f), 256.0f, -CalendarGlobals.textPaint.getTextSize()};
        gl.glBindTexture(3553, CalendarGlobals.screenHeight);
        ((GL11) gl).glTexParameterfv(3553, 35741, rects, 0);
        ((GL11Ext) gl).glDrawTexfOES(xOffset + this.offsetX + 10.0f, (CalendarGlobals.pageIndex - (headerHeight * 0.5f)) - (CalendarGlobals.textPaint.getTextSize() / 2.0f), 0.0f, 256.0f, CalendarGlobals.textPaint.getTextSize());
        // Day labels use narrower columns that start 1.3 margins in.
        float columnWidth = (CalendarGlobals.pageYear - (leftMargin * 1.3f)) / 7.0f;
        int dayIndex = 0;
        while (dayIndex < 7) {
            // The pressed day is covered by one texel of the gridBottom texture, stretched over
            // the column at 0.2 of lastScale.
            if (((TimelineRenderer) days.get(dayIndex)).getData() == CalendarGlobals.pressedCell) {
                gl.glBindTexture(3553, CalendarGlobals.gridBottom);
                ((GL11) gl).glTexParameterfv(3553, 35741, new float[]{0.0f, 1.0f, 1.0f, -1.0f}, 0);
                gl.glColor4f(1.0f, 1.0f, 1.0f, CalendarGlobals.lastScale * 0.2f);
                ((GL11Ext) gl).glDrawTexfOES(CalendarGlobals.fontScale + this.offsetX + leftMargin + (dayIndex * dayColumnWidth), 0.0f, 0.0f, DayGridCell.getCellWidth(), CalendarGlobals.pageIndex - headerHeight);
            }
            // The first column gets a red tint and the others use dayColor; each is dimmed to 0.3
            // alpha unless its day is selected.
            if (dayIndex == 0) {
                if (((TimelineRenderer) days.get(dayIndex)).selected) {
                    gl.glColor4f(1.0f * CalendarGlobals.scrollOffset, 0.2f * CalendarGlobals.scrollOffset, 0.2f * CalendarGlobals.scrollOffset, 1.0f);
                } else {
                    gl.glColor4f(1.0f * CalendarGlobals.scrollOffset, 0.2f * CalendarGlobals.scrollOffset, 0.2f * CalendarGlobals.scrollOffset, 0.3f);
                }
            } else if (((TimelineRenderer) days.get(dayIndex)).selected) {
                gl.glColor4f(Color.red(CalendarGlobals.dayColor) / 255.0f, Color.green(CalendarGlobals.dayColor) / 255.0f, Color.blue(CalendarGlobals.dayColor) / 255.0f, CalendarGlobals.scrollOffset);
            } else {
                gl.glColor4f(Color.red(CalendarGlobals.dayColor) / 255.0f, Color.green(CalendarGlobals.dayColor) / 255.0f, Color.blue(CalendarGlobals.dayColor) / 255.0f, CalendarGlobals.scrollOffset * 0.3f);
            }
            gl.glBindTexture(3553, CalendarGlobals.screenHeight);
            ((GL11) gl).glTexParameterfv(3553, 35741, new float[]{0.0f, CalendarGlobals.footerHeight + ((((this.weekNumber - 1) * 7) + dayIndex + 1) * (CalendarGlobals.borderPaint.getTextSize() + CalendarGlobals.lineSpacing)) + 3.0f, 256.0f, -CalendarGlobals.borderPaint.getTextSize()}, 0);
            ((GL11Ext) gl).glDrawTexfOES(xOffset + this.offsetX + (dayIndex * columnWidth) + (leftMargin * 1.3f), (CalendarGlobals.pageIndex - headerHeight) - headerPadding, 0.0f, 256.0f, CalendarGlobals.borderPaint.getTextSize());
            // All-day schedules are listed under the day label while they fit.
            int displayCount = 0;
            // With maxListHeight 50 and headerPadding 15, the test 4.5 + 15 * (n + 1) ≤ 50 allows
            // three entries; displayCount counts only drawn entries, so skipped timed schedules do
            // not use up rows.
            for (int addIdx2 = 0; addIdx2 < ((TimelineRenderer) days.get(dayIndex)).getData().schedules.size() && headerPadding * 0.3f + ((displayCount + 1) * 15) <= maxListHeight; addIdx2++) {
                Duty duty = (Duty) ((TimelineRenderer) days.get(dayIndex)).getData().schedules.get(addIdx2);
                // A negative start hour marks a schedule with no time slot.
                if (duty.getTimeRange()[0] < 0) {
                    if (((TimelineRenderer) days.get(dayIndex)).selected) {
                        gl.glColor4f(duty.red, duty.green, duty.blue, CalendarGlobals.lastScale);
                    } else {
                        gl.glColor4f(duty.red, duty.green, duty.blue, CalendarGlobals.lastScale * 0.3f);
                    }
                    float labelWidth = DayGridCell.getCellWidth() - (leftMargin * 0.3f);
                    gl.glBindTexture(3553, CalendarGlobals.gridLeft);
                    ((GL11) gl).glTexParameterfv(3553, 35741, new float[]{0.0f, duty.rowIndex + 3, labelWidth, -15.0f}, 0);
                    ((GL11Ext) gl).glDrawTexfOES(xOffset + this.offsetX + (dayIndex * dayColumnWidth) + leftMargin, (CalendarGlobals.pageIndex - headerHeight) - (headerPadding * 1.3f) - ((displayCount + 1) * 15), 0.0f, DayGridCell.getCellWidth() - (leftMargin * 0.3f), 15.0f);
                    displayCount++;
                }
            }
            // Vertical line on the right edge of each day column, from the bottom up to the top of
            // the grid.
            gl.glColor4f(1.0f, 1.0f, 1.0f, 0.35f);
            gl.glBindTexture(3553, CalendarGlobals.gridBottom);
            ((GL11) gl).glTexParameterfv(3553, 35741, new float[]{0.0f, 1.0f, 1.0f, -1.0f}, 0);
            ((GL11Ext) gl).glDrawTexfOES(leftMargin + (dayColumnWidth * (dayIndex + 1)), 0.0f, 0.0f, 1.0f, gridBottomY);
            dayIndex++;
        }
        int index = 0;
        while (index < 24) {
            gl.glColor4f(1.0f, 1.0f, 1.0f, CalendarGlobals.scrollOffset);
            int timeIdx = index + 1;
            if (timeIdx > 0 && timeIdx <= 40) {
                gl.glBindTexture(3553, CalendarGlobals.screenHeight);
                // Matches the hour layout in rebuildTextures: hour index 13 has timeIdx 14, so
                // yPos = animFrame + 2 * (lineSpacing + 15) and x = 5 * 32.
                int yPos = CalendarGlobals.animFrame + ((CalendarGlobals.lineSpacing + 15) * (((timeIdx - 1) / 8) + 1));
                ((GL11) gl).glTexParameterfv(3553, 35741, new float[]{(timeIdx - 1) % 8 * 32, yPos + 2, 32.0f, -15.0f}, 0);
            }
            ((GL11Ext) gl).glDrawTexfOES(5.0f, gridBottomY - (hourRowHeight * (float) (index + 0.2)), 0.0f, 32.0f, 15.0f);
            // Horizontal line for each hour boundary; index 0 is the top of the grid and rows go
            // downward.
            gl.glColor4f(1.0f, 1.0f, 1.0f, CalendarGlobals.scrollOffset * 0.35f);
            gl.glBindTexture(3553, CalendarGlobals.gridBottom);
            ((GL11) gl).glTexParameterfv(3553, 35741, new float[]{0.0f, 1.0f, 1.0f, -1.0f}, 0);
            ((GL11Ext) gl).glDrawTexfOES(leftMargin, gridBottomY - (hourRowHeight * index), 0.0f, CalendarGlobals.pageYear - leftMargin, 1.0f);
            index++;
        }
        if (CalendarGlobals.isShowingDialog) {
            // Highlight the touched range, snapped to whole hour rows, fading in.
            float startScreenX = CalendarGlobals.touchStartX;
            float startScreenY = CalendarGlobals.touchStartY;
            float endScreenY = CalendarGlobals.touchDeltaY;
            // Same snapping as getCellIndices, so the highlight covers exactly the rows that
            // method reports.
            float selectedX = leftMargin + ((float) Math.floor((startScreenX - leftMargin) / dayColumnWidth)) * dayColumnWidth;
            float startTime = CalendarGlobals.pageIndex - startScreenY;
            float endTime = CalendarGlobals.pageIndex - endScreenY;
            float topY;
            float bottomY;
            if (endTime <= startTime) {
                topY = (float) (Math.ceil(startTime / hourRowHeight) * hourRowHeight);
                bottomY = (float) (Math.floor(endTime / hourRowHeight) * hourRowHeight);
            } else {
                topY = (float) (Math.ceil(endTime / hourRowHeight) * hourRowHeight);
                bottomY = (float) (Math.floor(startTime / hourRowHeight) * hourRowHeight);
            }
            gl.glColor4f(1.0f, 1.0f, 0.0f, highlightAlpha);
            gl.glBindTexture(3553, CalendarGlobals.gridBottom);
            ((GL11) gl).glTexParameterfv(3553, 35741, new float[]{0.0f, 1.0f, 1.0f, -1.0f}, 0);
            ((GL11Ext) gl).glDrawTexfOES(selectedX, bottomY, 0.0f, dayColumnWidth, topY - bottomY);
            // Starting from 0, the highlight becomes fully opaque after ten frames.
            if (highlightAlpha < 1.0f) {
                highlightAlpha += 0.1f;
            }
        }
        // Timed event cells are drawn last so they sit above the grid lines and the highlight.
        for (int eventIdx = 0; eventIdx < this.events.size(); eventIdx++) {
            ((DayGridCell) this.events.get(eventIdx)).draw(gl);
        }
    }
}
