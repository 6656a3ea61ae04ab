/*
 * Draws one day cell of a month grid with OpenGL ES draw-texture calls and tests touches against
 * it. The cell size and vertex buffers are static and shared by every instance, and initBuffers
 * must set them for the screen before drawing. Each instance keeps its ScheduleManager, its Month
 * layout and its row and column, set through setPosition and setLayout. draw() layers a tinted
 * background, the day number, optional marker lines and an icon, the first event, and as many
 * schedule lines as fit, each cut from a texture sheet by a crop rectangle. Most positions and
 * colors come from CalendarGlobals, and the fade-in values advance on each draw.
 */
package com.privelio.main;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class TimelineRenderer {
    /** Vertex buffers for a cell quad, its outline and its texture coordinates. */
    private static FloatBuffer quadVertexBuffer;
    /**
     * Four x,y,z vertices in strip order, (0,rowH), (colW-1,rowH), (0,1), (colW-1,1), matching the
     * corner order of quadTexCoords.
     */
    private static float[] quadVertices;
    private static FloatBuffer quadTexCoordBuffer;
    private static float[] quadTexCoords;
    private static FloatBuffer lineVertexBuffer;
    /**
     * A path down the right edge and then along the bottom edge: (colW,rowH) to (colW,0), then
     * (colW,0) to (0,0).
     */
    private static float[] lineVertices;
    private static float offset;
    /** Base cell size, scaled to the screen in initBuffers(). */
    public static float cellWidth = 68.57143f;
    /**
     * Sized so that on an 816-pixel-high screen rowHeight equals it exactly.
     */
    public static float cellHeight = 87.27273f;
    public static boolean flag = true;
    public static boolean enabled;
    /** Cell size on the current screen. */
    public static float rowHeight;
    public static float columnWidth;
    private ScheduleManager data;
    /** Alpha of the highlight fading in over a loaded cell. */
    private float flashAlpha;
    private Month layout;
    /** Bounds of the cell from the last hit test. */
    private float left;
    private float right;
    private float top;
    private float bottom;
    /**
     * The tint starts white and is read only for an unselected column-0 cell, giving (1, 0.6,
     * 0.6).
     */
    private float tintR;
    private float tintG;
    private float tintB;
    /**
     * Switches every layer in draw() to its brighter alpha.
     */
    public boolean selected;
    private int column;
    private int row;

    /**
     * data may be null, in which case draw() renders nothing for this cell.
     */
    public TimelineRenderer(ScheduleManager data) {
        super();
        this.flashAlpha = 0f;
        this.tintR = 1f;
        this.tintG = 1f;
        this.tintB = 1f;
        this.selected = false;
        this.column = 0;
        this.row = 0;
        this.data = data;
    }

    public static void setOffset(float offset) {
        TimelineRenderer.offset = offset;
    }

    /** Scales the cell size to the given screen size and rebuilds the vertex buffers. */
    public static void initBuffers(float screenWidth, float screenHeight) {
        // The base sizes are scaled against a 480 by 816 reference screen. A 720-wide screen gives
        // 68.57143*720/480 = 102.857, and a 1280-high screen gives 87.27273*1280/816, about 136.9.
        TimelineRenderer.columnWidth = (TimelineRenderer.cellWidth * screenWidth) / 480f;
        TimelineRenderer.rowHeight = (TimelineRenderer.cellHeight * screenHeight) / 816f;
        // The quad stops one pixel short of the right edge and starts one pixel above the bottom.
        TimelineRenderer.quadVertices = new float[]{0.0f, TimelineRenderer.rowHeight, 0f, TimelineRenderer.columnWidth - 1f, TimelineRenderer.rowHeight, 0f, 0f, 1f, 0f, TimelineRenderer.columnWidth - 1f
                , 1f, 0f};
        TimelineRenderer.quadTexCoords = new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        TimelineRenderer.lineVertices =
                new float[]{TimelineRenderer.columnWidth, TimelineRenderer.rowHeight, 0f, TimelineRenderer.columnWidth, 0f, 0f, TimelineRenderer.columnWidth, 0f, 0f, 0f
                        , 0f, 0f};
        // The shift by 2 converts floats to bytes (12 floats become 48 bytes). The buffers are
        // direct and in native order so OpenGL can read them.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(TimelineRenderer.quadVertices.length << 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        TimelineRenderer.quadVertexBuffer = byteBuffer.asFloatBuffer();
        TimelineRenderer.quadVertexBuffer.put(TimelineRenderer.quadVertices);
        // Rewinding after put makes reads start at the first float instead of past the end.
        TimelineRenderer.quadVertexBuffer.position(0);
        byteBuffer = ByteBuffer.allocateDirect(TimelineRenderer.lineVertices.length << 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        TimelineRenderer.lineVertexBuffer = byteBuffer.asFloatBuffer();
        TimelineRenderer.lineVertexBuffer.put(TimelineRenderer.lineVertices);
        TimelineRenderer.lineVertexBuffer.position(0);
        byteBuffer = ByteBuffer.allocateDirect(TimelineRenderer.quadTexCoords.length << 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        TimelineRenderer.quadTexCoordBuffer = byteBuffer.asFloatBuffer();
        TimelineRenderer.quadTexCoordBuffer.put(TimelineRenderer.quadTexCoords);
        TimelineRenderer.quadTexCoordBuffer.position(0);
    }

    /** Crops the text texture to a 13 pixel high line at the given offset. */
    private static void setTextureCrop(GL10 gl, int lineTop, float width) {
        // Every text row shares the sheet bound under CalendarGlobals.gridLeft.
        gl.glBindTexture(3553, CalendarGlobals.gridLeft);
        // The crop is (u, v, width, height) for glDrawTexfOES. v starts at lineTop+2, and the
        // negative height runs the crop 13 rows back from there, so lineTop 40 covers rows 42 down
        // to 29.
        float[] crop = new float[]{0f, ((float)(lineTop + 2)), width, -13f};
        ((GL11)gl).glTexParameterfv(3553, 0x8B9D, crop, 0);
    }

    public static float getRowHeight() {
        return TimelineRenderer.rowHeight;
    }

    public final ScheduleManager getData() {
        return this.data;
    }

    /**
     * Takes the row first and the column second; both are grid positions that draw() and hitTest()
     * multiply by the cell size.
     */
    public final void setPosition(int row, int column) {
        this.column = column;
        this.row = row;
    }

    public final void setLayout(Month layout) {
        this.layout = layout;
    }

    /**
     * The early return on null data comes before glPushMatrix, so the push and pop stay paired.
     */
    public final void draw(GL10 gl) {
        // Every x position adds shiftX to the layout's left edge.
        float shiftX = CalendarGlobals.density;
        // Most alphas are multiplied by scrollValue, so at 0 the background and the marker layers
        // vanish.
        float scrollValue = CalendarGlobals.scrollOffset;
        if(this.data == null) {
            return;
        }

        gl.glPushMatrix();
        // Later glColor4f calls override earlier ones, so pending (green) beats column 6 (blue),
        // which beats column 0 or changed (red), which beats boxColor.
        if(this.selected) {
            gl.glColor4f(((float)Color.red(CalendarGlobals.boxColor)) / 255f, ((float)Color.green(CalendarGlobals.boxColor)) / 255f, ((float)Color.blue(CalendarGlobals.boxColor)) / 255f, CalendarGlobals.highlightAlpha * scrollValue);
            if(this.column == 0 || this.data.changed) {
                gl.glColor4f(1f, 0.1f, 0.1f, CalendarGlobals.highlightAlpha * scrollValue * 0.8f);
            }

            if(this.column == 6) {
                gl.glColor4f(0.1f, 0.1f, 1f, CalendarGlobals.highlightAlpha * scrollValue * 0.8f);
            }

            if(this.data.pending) {
                gl.glColor4f(0.1f, 1f, 0.1f, CalendarGlobals.highlightAlpha * scrollValue);
            }
        }
        else {
            gl.glColor4f(((float)Color.red(CalendarGlobals.boxColor)) / 255f, ((float)Color.green(CalendarGlobals.boxColor)) / 255f, ((float)Color.blue(CalendarGlobals.boxColor)) / 255f, CalendarGlobals.highlightAlpha * scrollValue / 2f);
            if(this.column == 0) {
                gl.glColor4f(this.tintR, this.tintG * 0.6f, this.tintB * 0.6f, CalendarGlobals.highlightAlpha * scrollValue / 3f);
            }
        }

        // A loaded cell overrides every tint above with yellow. flashAlpha rises by 0.08 per draw
        // from 0 and reaches 0.8 after about ten frames, then holds until resetFlash.
        if(this.data.loaded) {
            gl.glColor4f(0.8f, 0.8f, 0f, this.flashAlpha);
            if(this.flashAlpha < 0.8f) {
                this.flashAlpha += 0.08f;
            }
        }

        // Cell background
        gl.glBindTexture(3553, CalendarGlobals.gridBottom);
        // The crop covers the whole texture. The y value is the cell's bottom edge, pageIndex -
        // rowH*(row+1) - title height - padding, and the quad is drawn colW-2 by rowH-2 to leave a
        // 2-pixel gap between cells.
        float[] fullCrop = new float[]{0f, 0f, 1f, 1f};
        ((GL11)gl).glTexParameterfv(3553, 0x8B9D, fullCrop, 0);
        ((GL11Ext)gl).glDrawTexfOES(this.layout.getLeft() + shiftX + (TimelineRenderer.columnWidth * this.column), CalendarGlobals.pageIndex - TimelineRenderer.rowHeight * (((float)(this.row + 1))) - (Month.titleHeight + Month.titlePadding), 5f, TimelineRenderer.columnWidth - 2f, TimelineRenderer.rowHeight - 2f);
        gl.glEnable(3553);
        // Day number
        int year;
        // The day number is opaque when selected and at alpha 0.3 otherwise.
        if(this.selected) {
            gl.glColor4f(((float)Color.red(CalendarGlobals.textColorId)) / 255f, ((float)Color.green(CalendarGlobals.textColorId)) / 255f, ((float)Color.blue(CalendarGlobals.textColorId)) / 255f, 1f);
        }
        else {
            gl.glColor4f(((float)Color.red(CalendarGlobals.textColorId)) / 255f, ((float)Color.green(CalendarGlobals.textColorId)) / 255f, ((float)Color.blue(CalendarGlobals.textColorId)) / 255f, 0.3f);
        }

        year = this.data.getDay();
        // Days 1 to 40 select a glyph from a sheet eight 32-pixel glyphs wide, bound under
        // CalendarGlobals.screenHeight.
        if(year > 0 && year <= 40) {
            gl.glBindTexture(3553, CalendarGlobals.screenHeight);
            // For day 12, (11/8)+1 = 2, so glyphTop = 2*(textSize+headerSpacing)+animFrame and u =
            // (11%8)*32 = 96.
            int glyphTop = ((int)Math.floor(((double)((year - 1) / 8 + 1)))) * (CalendarGlobals.textSize + CalendarGlobals.headerSpacing) + CalendarGlobals.animFrame;
            float[] digitCrop = new float[]{((float)((year - 1) % 8 * 32)), ((float)(glyphTop + 2)), 32f, -((float)CalendarGlobals.textSize)};
            ((GL11)gl).glTexParameterfv(3553, 0x8B9D, digitCrop, 0);
        }

        ((GL11Ext)gl).glDrawTexfOES(this.layout.getLeft() + shiftX + (TimelineRenderer.columnWidth * this.column) + 2f, CalendarGlobals.pageIndex - ((TimelineRenderer.rowHeight * (((float)this.row)) + (Month.titleHeight + Month.titlePadding)))
                - (((float)CalendarGlobals.textSize)) * 1.3f, 0f, 32f, ((float)CalendarGlobals.textSize));
        // This line is drawn only without an icon or observers, with spanIndex >= 0, and only
        // while showLunar. Its crop row comes from nextIndex.
        if(this.data.selectedIndex < 0 && this.data.observers.size() == 0 && this.data.spanIndex >= 0) {
            // Selected cells use alpha 0.7 and others 0.2, both scaled by lastScale, while
            // scrollValue dims the rgb.
            if(this.selected) {
                gl.glColor4f(1f * scrollValue, 1f * scrollValue, 1f * scrollValue, 0.7f * CalendarGlobals.lastScale);
            }
            else {
                gl.glColor4f(1f * scrollValue, 1f * scrollValue, 1f * scrollValue, 0.2f * CalendarGlobals.lastScale);
            }

            // The line is colW-30 wide, placed 40 pixels left of the cell's right edge and 20
            // pixels below its top.
            if(CalendarGlobals.showLunar) {
                TimelineRenderer.setTextureCrop(gl, this.data.nextIndex, TimelineRenderer.columnWidth - 30f);
                ((GL11Ext)gl).glDrawTexfOES(this.layout.getLeft() + shiftX + (TimelineRenderer.columnWidth * (((float)(this.column + 1)))) - 40f, CalendarGlobals.pageIndex - ((TimelineRenderer.rowHeight * (((float)this.row)) + (Month.titleHeight + Month.titlePadding)))
                        - 20f, 0f, TimelineRenderer.columnWidth - 30f, 13f);
            }
        }

        if(CalendarGlobals.showWeather) {
            if(this.selected) {
                gl.glColor4f(1f, 1f, 1f, 0.8f * CalendarGlobals.lastScale * scrollValue);
            }
            else {
                gl.glColor4f(1f, 1f, 1f, 0.2f * CalendarGlobals.lastScale * scrollValue);
            }

            // A non-negative selectedIndex picks an icon, which is drawn 16 by 16, 20 pixels in
            // from the right edge.
            if(this.data.selectedIndex >= 0) {
                // Icon from a 4-column sheet of 128x128 tiles
                int iconIndex = this.data.selectedIndex;
                gl.glBindTexture(3553, CalendarGlobals.todayIndex);
                gl.glTexParameterf(3553, 10241, 9729f);
                gl.glTexParameterf(3553, 10240, 9729f);
                // For iconIndex 5, column 5%4 = 1 gives u = 128, row 5/4 = 1 gives top 128, and so
                // v = 256 with height -128.
                float iconTop = ((float)Math.floor(((double)(iconIndex / 4)))) * 128f;
                float[] iconCrop = new float[]{((float)(iconIndex % 4 * 128)), iconTop + 128f, 128f, -128f};
                ((GL11)gl).glTexParameterfv(3553, 0x8B9D, iconCrop, 0);
                ((GL11Ext)gl).glDrawTexfOES(this.layout.getLeft() + shiftX + (TimelineRenderer.columnWidth * (((float)this.column) + 1f)) - 20f, CalendarGlobals.pageIndex - ((TimelineRenderer.rowHeight * (((float)this.row)) + (Month.titleHeight +
                        Month.titlePadding))) - (CalendarGlobals.titlePaint.getTextSize() * 1.5f), 0f, 16f, 16f);
            }
        }

        // Drawn only when observers are present and showBirthday is on.
        if(this.data.observers.size() > 0 && CalendarGlobals.showBirthday) {
            if(this.selected) {
                gl.glColor4f(((float)Color.red(CalendarGlobals.favoriteColor)) / 255f, ((float)Color.green(CalendarGlobals.favoriteColor)) / 255f, ((float)Color.blue(CalendarGlobals.favoriteColor)) / 255f
                        , CalendarGlobals.lastScale * scrollValue);
            }
            else {
                gl.glColor4f(((float)Color.red(CalendarGlobals.favoriteColor)) / 255f, ((float)Color.green(CalendarGlobals.favoriteColor)) / 255f, ((float)Color.blue(CalendarGlobals.favoriteColor)) / 255f
                        , CalendarGlobals.lastScale * scrollValue * 0.3f);
            }

            // The line is half a column wide, in crop row gridPadY. Its x clears the day number:
            // textSize*1.1 for one digit and *1.5 for two, so textSize 20 gives 22 or 30 pixels.
            TimelineRenderer.setTextureCrop(gl, CalendarGlobals.gridPadY, TimelineRenderer.columnWidth / 2f);
            ((GL11Ext)gl).glDrawTexfOES(this.layout.getLeft() + shiftX + (TimelineRenderer.columnWidth * this.column) + (((float)CalendarGlobals.textSize)) * ((this.data.getDay() < 10 ? 1.1f : 1.5f)), CalendarGlobals.pageIndex - ((TimelineRenderer.rowHeight * (((float)this.row)) + (Month.titleHeight + Month.titlePadding))) - (((float)CalendarGlobals.textSize)) * 1.2f, 0f, TimelineRenderer.columnWidth / 2f, 13f);
        }

        // Number of text lines already drawn below the day number
        int line;
        // Only the first event is shown, cut from the row given by its count; setting line to 1
        // pushes the schedules down one slot.
        if(this.data.events.size() > 0) {
            EventLabel firstEvent = (EventLabel)this.data.events.firstElement();
            if(this.selected) {
                gl.glColor4f(((float)Color.red(CalendarGlobals.favoriteColor)) / 255f, ((float)Color.green(CalendarGlobals.favoriteColor)) / 255f, ((float)Color.blue(CalendarGlobals.favoriteColor)) / 255f
                        , CalendarGlobals.lastScale * scrollValue);
            }
            else {
                gl.glColor4f(((float)Color.red(CalendarGlobals.favoriteColor)) / 255f, ((float)Color.green(CalendarGlobals.favoriteColor)) / 255f, ((float)Color.blue(CalendarGlobals.favoriteColor)) / 255f
                        , CalendarGlobals.lastScale * scrollValue * 0.3f);
            }

            TimelineRenderer.setTextureCrop(gl, firstEvent.count, TimelineRenderer.columnWidth - 4f);
            ((GL11Ext)gl).glDrawTexfOES(this.layout.getLeft() + shiftX + (TimelineRenderer.columnWidth * this.column) + 1.5f, CalendarGlobals.pageIndex - ((TimelineRenderer.rowHeight * (((float)this.row)) + (Month.titleHeight +
                    Month.titlePadding))) - 15f - (((float)CalendarGlobals.textSize)) - 3f, 0f, (int)(TimelineRenderer.columnWidth - 3f), 13f);
            line = 1;
        }
        else {
            line = 0;
        }

        for(int index = 0; index < this.data.schedules.size(); ++index) {
            Duty schedule = (Duty)this.data.schedules.get(index);
            // Selected schedules are skipped unless showPassed is on.
            if(CalendarGlobals.showPassed || !schedule.isSelected()) {
                // Outside displayMonth nothing is drawn, but each schedule still advances scale
                // and line.
                if(this.layout.month == CalendarGlobals.displayMonth) {
                    if(this.selected) {
                        // Pure white (1,1,1) schedules are drawn in highlightColor instead;
                        // unselected cells cut every alpha to 0.3 times.
                        if(schedule.red == 1f && schedule.green == 1f && schedule.blue == 1f) {
                            gl.glColor4f(((float)Color.red(CalendarGlobals.highlightColor)) / 255f, ((float)Color.green(CalendarGlobals.highlightColor)) / 255f, ((float)Color.blue(CalendarGlobals.highlightColor)) / 255f
                                    , CalendarGlobals.lastScale * scrollValue * schedule.scale);
                        }
                        else {
                            gl.glColor4f(schedule.red, schedule.green, schedule.blue, CalendarGlobals.lastScale * scrollValue * schedule.scale);
                        }
                    }
                    else if(schedule.red == 1f && schedule.green == 1f && schedule.blue == 1f) {
                        gl.glColor4f(((float)Color.red(CalendarGlobals.highlightColor)) / 255f, ((float)Color.green(CalendarGlobals.highlightColor)) / 255f, ((float)Color.blue(CalendarGlobals.highlightColor)) / 255f
                                , CalendarGlobals.lastScale * scrollValue * 0.3f * schedule.scale);
                    }
                    else {
                        gl.glColor4f(schedule.red, schedule.green, schedule.blue, CalendarGlobals.lastScale * scrollValue * 0.3f * schedule.scale);
                    }

                    // The crop width is truncated to whole pixels, the same as the draw width.
                    float cropWidth = ((float)(((int)(TimelineRenderer.columnWidth - 3f))));
                    gl.glBindTexture(3553, CalendarGlobals.gridLeft);
                    // Each schedule's crop starts at rowIndex+2 and is favoriteSize rows high.
                    float[] scheduleCrop = new float[]{0f, ((float)(schedule.rowIndex + 2)), cropWidth, -CalendarGlobals.favoriteSize};
                    ((GL11)gl).glTexParameterfv(3553, 0x8B9D, scheduleCrop, 0);
                    ((GL11Ext)gl).glDrawTexfOES(this.layout.getLeft() + shiftX + (TimelineRenderer.columnWidth * this.column) + 1.5f, CalendarGlobals.pageIndex - TimelineRenderer.rowHeight * (((float)this.row)) -
                            (Month.titleHeight + Month.titlePadding) - (((float)CalendarGlobals.favoriteSize)) * (((float)line) + 1.1f) - (((float)CalendarGlobals.textSize)) - 3f, 0f
                            , (int)(TimelineRenderer.columnWidth - 3f), ((float)CalendarGlobals.favoriteSize));
                }

                // scale rises by 0.03 per draw until it reaches at least 1, fading the line in.
                if(schedule.scale < 1f) {
                    schedule.scale += 0.03f;
                }

                // Stop once the next line would not fit into the cell
                if(CalendarGlobals.favoriteSize * (((float)line) + 1.1f) + (((float)CalendarGlobals.textSize)) * 1.4f + 8f >= TimelineRenderer.rowHeight) {
                    break;
                }

                // Schedules filtered out by showPassed never reach here, so they use no line.
                ++line;
            }
        }

        gl.glPopMatrix();
    }

    public final int getColumn() {
        return this.column;
    }

    /**
     * The bounds come only from the row and column, and they are kept in fields. Touch y is
     * flipped through pageIndex - y, and the comparisons are strict, so edges count as outside.
     * For column 2 with colW 68.57, x must lie between 137.14 and 205.71.
     */
    public final boolean hitTest(float x, float y) {
        this.left = TimelineRenderer.columnWidth * this.column;
        this.right = TimelineRenderer.columnWidth * this.column + TimelineRenderer.columnWidth;
        this.top = CalendarGlobals.pageIndex - TimelineRenderer.rowHeight * this.row - (Month.titleHeight + Month.titlePadding);
        this.bottom = this.top - TimelineRenderer.rowHeight;
        boolean inside = x > this.left && x < this.right && CalendarGlobals.pageIndex - y > this.bottom && CalendarGlobals.pageIndex - y < this.top ? true : false;
        return inside;
    }

    /**
     * Restarts the loaded fade-in from transparent on the next draw.
     */
    public final void resetFlash() {
        this.flashAlpha = 0f;
    }
}
