/*
 * Draws an OpenGL ES 1.x calendar for a GLSurfaceView. onSurfaceCreated sets depth and blend
 * state; onSurfaceChanged sets a pixel-unit orthographic projection and, on its first call after
 * the constructor, uploads six textures and builds the text paints; onDrawFrame then draws the
 * mode held in CalendarGlobals.pendingIndex. Modes 0 and 2 lay twelve month pages side by side,
 * scrolled by density, and mode 1 lays out the weeks of one month, scrolled by fontScale. Both
 * animate flings, ease toward offsetX and snap to page edges, and the month views wrap into the
 * adjacent year. All state is static in CalendarGlobals and is shared with the static selection,
 * hit-test and scroll helpers.
 */
package com.privelio.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Message;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * GLSurfaceView calls the three overrides on its own render thread, so UI work such as toasts and
 * page preloading is handed to the UI thread, through uiHandler or runOnUiThread.
 */
public final class CalendarRenderer implements GLSurfaceView.Renderer {

    /**
     * Half-open range [pageRangeStart, pageRangeEnd) of zero-based monthPages indices that the
     * month modes draw; setPageRange sets it again on every frame from the current page.
     */
    private static int pageRangeStart = 0;
    private static int pageRangeEnd = 3;
    /**
     * Half-open range [dayRangeStart, dayRangeEnd) of zero-based holidayList indices whose week
     * views mode 1 draws; it is recomputed on each drawn frame from the current week.
     */
    private static int dayRangeStart = 0;
    private static int dayRangeEnd = 3;

    private static boolean isInitialized = false;

    /**
     * @brief Constructor.
     */
    public CalendarRenderer() {
        // Holds a year despite its name. Date.getYear gives the year minus 1900, so taking it
        // modulo 100 and adding 2000 yields the full year for any year from 2000 to 2099. The
        // month views load and wrap years starting from this value.
        CalendarGlobals.selectedMonth = new Date().getYear() % 100 + 2000;
        // A new view has a new GL context, so its first onSurfaceChanged builds the textures
        // again, also when the activity restarts in the same process (first-run setup). It opens
        // in mode 0, the month with the list that its new layout shows.
        CalendarGlobals.needsRedraw = false;
        CalendarGlobals.isPaused = false;
        CalendarGlobals.pendingIndex = 0;
    }


    /**
     * Returns the day of the displayed month at the given screen position.
     */
    public static ScheduleManager getDayAt(float x, float y) {
        // displayMonth is the 1-based page from getCurrentPage, so it must lie in 1..12 before it
        // is used as an index. The hit test itself is done by that page's findDayAt with raw
        // screen coordinates.
        CalendarGlobals.logInfo(CalendarGlobals.displayMonth - 1);
        return CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].findDayAt(x, y);
    }


    /**
     * Clear selected day and date
     */
    public static void clearSelection() {
        // Each selected day carries a loaded flag that mirrors its membership in pendingSchedules,
        // so the flags are cleared first and the list is emptied last. Emptying only the list
        // would leave days whose flag still reads as selected, and setDaySelected would then skip
        // them.
        for (int ix = 0; ix < CalendarGlobals.pendingSchedules.size(); ix++) {
            CalendarGlobals.pendingSchedules.elementAt(ix).loaded = false;
        }
        // Every cell of the displayed page is cast to TimelineRenderer before its flash is reset,
        // so a cell of any other type throws ClassCastException here.
        for (int i = 0; i < CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].cells.size(); i++) {
            ((TimelineRenderer) CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].cells.get(i)).resetFlash();
        }
        CalendarGlobals.pendingSchedules.clear();
    }


    /**
     * Sets the range of month pages drawn around the current page.
     *
     * @param currentPage
     */
    private static void setPageRange(int currentPage) {
        // Pages are 1-based while the range is 0-based. Page 1 gives indices 0 and 1, and page 12
        // gives only index 11. Any other page p gives indices p-1 and p, which are page p itself
        // and the page to its right; for page 5 that is monthPages[4] and monthPages[5].
        if (currentPage == 1) {
            pageRangeStart = 0;
            pageRangeEnd = 2;
        } else if (currentPage == 12) {
            pageRangeStart = 11;
            pageRangeEnd = 12;
        } else {
            pageRangeStart = currentPage - 1;
            pageRangeEnd = currentPage + 1;
        }
    }


    /**
     * Scrolls the week view to the week of the given day.
     *
     * @param day
     */
    public static void scrollToDate(ScheduleManager day) {
        // The calendar is cleared before set, so no field left over from getInstance feeds into
        // the week computed for this date. day.getMonth() is 1-based while Calendar months are
        // 0-based, hence the minus one.
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.clear();
        calendarInstance.set(day.getYear(), day.getMonth() - 1, day.getDay());
        // Each week occupies one screen width (pageYear), so week n sits at -(n-1)*pageYear; week
        // 3 on a 480-pixel-wide surface gives -960 for both values. Setting fontScale and its
        // target offsetX together makes the jump immediate instead of eased.
        CalendarGlobals.fontScale = -(calendarInstance.get(Calendar.WEEK_OF_MONTH) - 1) * CalendarGlobals.pageYear;
        CalendarGlobals.offsetX = -(calendarInstance.get(Calendar.WEEK_OF_MONTH) - 1) * CalendarGlobals.pageYear;
    }


    /**
     * Selects the given day; mode 0 clears the previous selection first,
     * mode 1 deselects an already selected day.
     *
     * @param selectedDay
     * @param pressMode
     */
    public static void setDaySelected(ScheduleManager selectedDay, int pressMode) {
        // A null day is ignored. A day already selected changes only for mode 1. An unselected day
        // is always added, and only mode 0 clears the others first, so mode 1 builds a multiple
        // selection while mode 0 on a selected day does nothing.
        if (selectedDay != null) {
            if (selectedDay.loaded) {
                if (pressMode == 1) {
                    selectedDay.loaded = false;
                    CalendarGlobals.pendingSchedules.remove(selectedDay);
                }
            } else {
                if (pressMode == 0) {
                    clearSelection();
                }
                selectedDay.loaded = true;
                CalendarGlobals.pendingSchedules.add(selectedDay);
            }
        }
    }


    /**
     * Reloads the background image into the background texture.
     *
     * @param gl
     */
    private static void loadBackgroundTexture(GL10 gl) {
        // Reuses the existing gridTop texture name rather than generating one. onSurfaceChanged
        // must therefore have created gridTop in the current GL context first, and this call must
        // run on the GL thread, as it does from the isAnimating branch of onDrawFrame.
        Bitmap imageBuffer = null;
        
        int bmHeight;
        int bmWidth;
        
        // With useBackgroundImage set, the saved blurred or original image is used depending on
        // backgroundBlur. A missing or undecodable file leaves null, and the bundled default is
        // used instead. Otherwise the texture is a single pixel of backgroundColor.
        if (CalendarGlobals.useBackgroundImage) {
            if (CalendarGlobals.backgroundBlur) {
                try {
                    FileInputStream in = new FileInputStream(CalendarGlobals.mainActivity.getFilesDir()
                            + "/PriveLio_Blurred.jpg");
                    imageBuffer = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {}
            } else {
                try {
                    FileInputStream in = new FileInputStream(CalendarGlobals.mainActivity.getFilesDir()
                            + "/PriveLio_Original.jpg");
                    imageBuffer = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {}
            }
            if (imageBuffer == null) {
                InputStream in = CalendarGlobals.appContext.getResources().openRawResource(R.drawable.default_back);
                imageBuffer = BitmapFactory.decodeStream(in);
                try {
                    in.close();
                } catch (IOException e) {}
            }
        } else {
            imageBuffer = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            imageBuffer.setPixel(0, 0, CalendarGlobals.backgroundColor);
        }
        
        bmHeight = imageBuffer.getHeight();
        bmWidth = imageBuffer.getWidth();
        
        Bitmap resizedImageBuffer;
        
        // The image is scaled so that its shorter side equals maxTextureSize, then cropped around
        // its center to a maxTextureSize square. With maxTextureSize 1024, a 1600x1200 image
        // scales to 1365x1024 and is cropped from x=170. A square image, or the 1x1 colour pixel,
        // takes the else branch and is scaled straight to the full square with offset 0.
        if (bmHeight < bmWidth) {
            float xScale = CalendarGlobals.maxTextureSize/(float)bmHeight;
            int cropWidth = (int)CalendarGlobals.maxTextureSize;
            int stretchedWidth = (int)(xScale * (float)bmWidth);
            resizedImageBuffer = Bitmap.createScaledBitmap(imageBuffer, stretchedWidth, cropWidth, true);
            resizedImageBuffer = Bitmap.createBitmap(resizedImageBuffer, (int)(stretchedWidth/2.0f - CalendarGlobals.maxTextureSize/2.0f), 0, (int)CalendarGlobals.maxTextureSize, (int)CalendarGlobals.maxTextureSize);
        } else {
            float yScale = CalendarGlobals.maxTextureSize/(float)bmWidth;
            int cropHeight = (int)CalendarGlobals.maxTextureSize;
            int stretchedHeight = (int)((float)bmHeight * yScale);
            resizedImageBuffer = Bitmap.createScaledBitmap(imageBuffer, cropHeight, stretchedHeight, true);
            resizedImageBuffer = Bitmap.createBitmap(resizedImageBuffer, 0, (int)(stretchedHeight/2.0f - CalendarGlobals.maxTextureSize/2.0f), (int)CalendarGlobals.maxTextureSize, (int)CalendarGlobals.maxTextureSize);
        }
        
        // Filters are set on the bound texture before upload. texImage2D replaces gridTop's
        // previous level-0 image, and GL keeps its own copy of the pixels, so the resized bitmap
        // can be recycled right after.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.gridTop);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, resizedImageBuffer, 0);
        
        resizedImageBuffer.recycle();
    }


    /**
     * Returns the month page (1..12) at the current horizontal scroll position.
     */
    public static int getCurrentPage() {
        int currentPage;
        // Pages are one pageYear (the surface width) apart, and density runs from 0 down to
        // -11*pageYear, so page = floor(-density/pageYear)+1. With pageYear 480 and density -1000
        // the quotient is 2.08, its floor is 2, and the page is 3. The clamp to 1..12 covers
        // densities past either end during a drag or a wrap.
        currentPage = (int) Math.floor((float) -CalendarGlobals.density / CalendarGlobals.pageYear) + 1;
        if (currentPage <= 0)
            currentPage = 1;
        if (currentPage > 12)
            currentPage = 12;
        return currentPage;
    }


    /**
     * Returns the item of the displayed week at the given screen position,
     * or null if there is none.
     */
    public static Duty getItemAt(float x, float y) {
        // Logs the page index just as getDayAt does, but the lookup uses displayYear, which in the
        // week view holds the current 1-based week from getCurrentWeek.
        CalendarGlobals.logInfo(CalendarGlobals.displayMonth - 1);
        Duty selectedEvent = null;
        // Any failure, such as an index outside holidayList or an element that is not a
        // CalendarWeekView, is swallowed and the method returns null.
        try {
            selectedEvent = ( (CalendarWeekView) CalendarGlobals.holidayList.get(CalendarGlobals.displayYear - 1)).findEventAt(x, y);
        } catch (Exception e) {}
        return selectedEvent;
    }


    /**
     * @param PageIndex
     */
    private static void scrollToPage(int PageIndex) {
        // Page n sits at -(n-1)*pageYear, and setting both the offset and its easing target makes
        // the jump immediate. With pageYear 480, page 12 gives -5280 and page 1 gives 0; these are
        // the two values the year wrap in onDrawFrame uses.
        CalendarGlobals.density = -(PageIndex - 1) * CalendarGlobals.pageYear;
        CalendarGlobals.offsetX = -(PageIndex - 1) * CalendarGlobals.pageYear;
    }


    /**
     * Stores today's year, month and day.
     */
    public static void captureToday() {
        // Today's year, 1-based month and day of month go into cellWidth, cellHeight and
        // screenWidth. scrollToToday and onSurfaceChanged read them back under those names, so
        // captureToday must run before either of them.
        Calendar calTemp = Calendar.getInstance();
        CalendarGlobals.cellWidth = calTemp.get(Calendar.YEAR);
        CalendarGlobals.cellHeight = calTemp.get(Calendar.MONTH) + 1;
        CalendarGlobals.screenWidth = calTemp.get(Calendar.DATE);
    }


    /**
     * Scrolls the week view to the week of the stored today's date.
     */
    public static void scrollToToday() {
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.clear();
        // cellHeight is stored 1-based, so one is subtracted for Calendar's 0-based month; the
        // week arithmetic after this matches scrollToDate.
        calendarInstance.set(CalendarGlobals.cellWidth, CalendarGlobals.cellHeight - 1, CalendarGlobals.screenWidth);
        CalendarGlobals.fontScale = -(calendarInstance.get(Calendar.WEEK_OF_MONTH) - 1) * CalendarGlobals.pageYear;
        CalendarGlobals.offsetX = -(calendarInstance.get(Calendar.WEEK_OF_MONTH) - 1) * CalendarGlobals.pageYear;
    }


    /**
     * Returns the week at the current scroll position of the week view.
     */
    private static int getCurrentWeek() {
        int currentWeek;
        // Adding half a page before dividing rounds to the nearest week instead of truncating.
        // With pageYear 480, fontScale -700 and viewMode 5: (700+240)/480 = 1.96, the floor is 1,
        // modulo 5 is 1, and the week is 2. A fontScale more than half a page above 0 makes the
        // result negative, and the clamp turns it into week 1.
        currentWeek = (int) Math.floor(((-CalendarGlobals.fontScale + CalendarGlobals.pageYear / 2f) / CalendarGlobals.pageYear)) % CalendarGlobals.viewMode + 1;
        if (currentWeek <= 0)
            currentWeek = 1;
        if (currentWeek > CalendarGlobals.viewMode)
            currentWeek = CalendarGlobals.viewMode;
        return currentWeek;
    }


    private static void fetchWeather() {
        try {
            // Each call starts a new thread running WeatherFetcher. onDrawFrame limits the calls
            // through isLocked, which onSurfaceChanged clears once per surface setup. A failure to
            // start the thread is ignored.
            new Thread(new WeatherFetcher()).start();
        } catch (Exception e) {}
    }


    /**
     * Shows a toast from the GL thread, which has no Looper, through the UI thread's uiHandler
     * (ToastHandler), as HolidayLoader does.
     */
    private static void postToast(String message) {
        // The text travels in a Bundle under the key "message", and sendMessage queues it for
        // uiHandler, so it is handled on the thread that owns that handler.
        Message msg = CalendarGlobals.uiHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("message", message);
        msg.setData(b);
        CalendarGlobals.uiHandler.sendMessage(msg);
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            // pendingIndex selects the mode, and values other than 0, 1 and 2 draw nothing.
            // Because the try wraps the whole switch, any exception ends the current frame
            // silently after whatever was already drawn, and the next frame starts over.
            switch (CalendarGlobals.pendingIndex) {
                case 0:
                    // The page is recomputed from density before anything is drawn, so the page
                    // range and any texture rebuild follow this frame's scroll position.
                    CalendarGlobals.displayMonth = getCurrentPage();
                    setPageRange(CalendarGlobals.displayMonth);
                    // needsRepaint calls Month.rebuildTextures(true), and isDragging, which the
                    // settle trigger further down sets, calls rebuildTextures(false). Each flag is
                    // cleared after its rebuild, so each rebuild runs once per request. In the
                    // month modes these checks run even after loadState has reached 100.
                    if (CalendarGlobals.needsRepaint) {
                        Month.rebuildTextures(true);
                        CalendarGlobals.needsRepaint = false;
                    }
                    if (CalendarGlobals.isDragging) {
                        Month.rebuildTextures(false);
                        CalendarGlobals.isDragging = false;
                    }
                    // The flag is cleared before reloading, so an exception inside
                    // loadBackgroundTexture leaves it cleared rather than retrying on every frame.
                    if (CalendarGlobals.isAnimating) {
                        CalendarGlobals.isAnimating = false;
                        loadBackgroundTexture(gl);
                    }
                    // onSurfaceChanged clears isLocked, so the weather toast and the fetch happen
                    // once after each surface setup.
                    if (!CalendarGlobals.isLocked) {
                        postToast(CalendarGlobals.mainActivity.getString(R.string.get_weather));
                        fetchWeather();
                        CalendarGlobals.isLocked = true;
                    }
                    // Drawing happens only while loadState is below 100, and each drawn frame adds
                    // one. After 100 frames the scene is not drawn again until loadState goes back
                    // to 0, which onSurfaceChanged and onSurfaceCreated do, so any change on
                    // screen needs loadState below 100 to appear.
                    if (CalendarGlobals.loadState < 100) {
                        CalendarGlobals.loadState++;
                        // scrollOffset fades the background in. The colour is scrollOffset*2 and
                        // GL clamps colour components to 1, so from 0 the background reaches full
                        // brightness after ten frames.
                        if (CalendarGlobals.scrollOffset < 1.0) {
                            CalendarGlobals.scrollOffset += 0.05;
                        }
                        // The modelview matrix is reset every frame because the page loop below
                        // leaves its translations on it.
                        gl.glLoadIdentity();
                        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                        gl.glEnable(GL10.GL_TEXTURE_2D);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.gridTop);
                        gl.glColor4f(CalendarGlobals.scrollOffset * 2f, CalendarGlobals.scrollOffset * 2f, CalendarGlobals.scrollOffset * 2f, 1);
                        // The crop rectangle, in texels, picks a screen-shaped window of a
                        // 512-unit region, flipped vertically by starting at 512 with height -512,
                        // and slides it with density to give a parallax background. On a 480x800
                        // surface the ratio is 0.64 and the window is 307.2 wide, leaving 204.8 to
                        // travel. At page 6 (density -2400) x is 2400/5760*204.8 = 85.3, and at
                        // page 12 it reaches 187.7.
                        float ratio = 512.0f/(float)CalendarGlobals.pageIndex;
                        ((GL11) gl).glTexParameterfv(GL10.GL_TEXTURE_2D,
                                                     GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                                                     new float[] {
                                                         -CalendarGlobals.density / (12.0f * CalendarGlobals.pageYear) * (512.0f - CalendarGlobals.pageYear * ratio),
                                                         512.0f,
                                                         CalendarGlobals.pageYear * ratio,
                                                         -512.0f },
                                                     0);
                        ((GL11Ext) gl).glDrawTexfOES(0, 0, 5.0f, CalendarGlobals.pageYear, CalendarGlobals.pageIndex);
                        // All pages share one horizontal shift by density, and each page is then
                        // placed at its own getLeft offset.
                        gl.glTranslatef(CalendarGlobals.density, 0, 0);
                        for (int i = pageRangeStart; i < pageRangeEnd; i++) {
                            // The forward and backward translations both add 0.1 in z, so depth
                            // grows by 0.2 per page. The x shift is undone, so the next page
                            // starts again from the density offset.
                            gl.glTranslatef(CalendarGlobals.monthPages[i].getLeft(), 0, 0.1f);
                            CalendarGlobals.monthPages[i].draw(gl);
                            gl.glTranslatef(-CalendarGlobals.monthPages[i].getLeft(), 0, 0.1f);
                        }
                        ScheduleOverlay.draw(gl);
                        CalendarGlobals.modeSwitch.draw(gl);
                        
                        // lastScale moves in steps of 0.2 per frame: flag drives it down toward 0
                        // and enabled drives it up toward 1, and reaching either end clears both
                        // flags. Starting from 1, a fade-out takes about five frames.
                        if (TimelineRenderer.flag) {
                            if (CalendarGlobals.lastScale > 0.0f) {
                                CalendarGlobals.lastScale = CalendarGlobals.lastScale - 0.2f;
                            } else {
                                TimelineRenderer.enabled = false;
                                TimelineRenderer.flag = false;
                            }
                        }
                        
                        if (TimelineRenderer.enabled) {
                            if (CalendarGlobals.lastScale < 1.0f) {
                                CalendarGlobals.lastScale = CalendarGlobals.lastScale + 0.2f;
                            } else {
                                TimelineRenderer.enabled = false;
                                TimelineRenderer.flag = false;
                            }
                        }
                        
                        // isVisible holds only while density sits exactly on a page edge. Any
                        // offset in between clears it and starts the lastScale fade-out by setting
                        // flag.
                        if (Math.abs(CalendarGlobals.density) % CalendarGlobals.pageYear == 0) {
                            CalendarGlobals.isVisible = true;
                        } else {
                            CalendarGlobals.isVisible = false;
                            TimelineRenderer.enabled = false;
                            TimelineRenderer.flag = true;
                        }
                        if (!CalendarGlobals.isLoading) {
                            // rowHeight acts as a fling velocity. Each frame moves density by
                            // rowHeight*0.033 and multiplies rowHeight by about 0.009, so a fling
                            // dies within a few frames. A value of 1000 moves 33 pixels; the
                            // remaining 9 adds 0.30 more on the next frame; the frame after, 0.081
                            // is under 0.1 and is zeroed.
                            if (Math.abs(CalendarGlobals.rowHeight) > 0.1) {
                                CalendarGlobals.density = CalendarGlobals.density + CalendarGlobals.rowHeight * 0.033f;
                                CalendarGlobals.rowHeight = (float) (CalendarGlobals.rowHeight * 0.008999999761581421);
                            } else {
                                CalendarGlobals.rowHeight = 0;
                            }
                            // Without a touch, a density within 5 pixels of a page edge snaps onto
                            // it. Otherwise it moves 0.015/0.033, about 45 percent, of the
                            // remaining distance toward offsetX. With pageYear 480, density -2
                            // snaps to 0, and density -100 with offsetX 0 becomes about -54.5.
                            if (!CalendarGlobals.isTouching) {
                                if (Math.abs(Math.abs(CalendarGlobals.density % CalendarGlobals.pageYear) - CalendarGlobals.pageYear / 2.0) > CalendarGlobals.pageYear / 2.0 - 5.0) {
                                    CalendarGlobals.density = Math.round(CalendarGlobals.density / CalendarGlobals.pageYear) * CalendarGlobals.pageYear;
                                } else {
                                    CalendarGlobals.density = (float) (CalendarGlobals.density + (CalendarGlobals.offsetX - CalendarGlobals.density) / 0.033f * 0.015);
                                }
                            }
                            // Scrolling right past January loads the previous year (selectedMonth
                            // holds the year) and jumps to its December page. The break leaves the
                            // switch, so the rest of this frame, including the settle trigger, is
                            // skipped.
                            if (CalendarGlobals.density > 0 && !CalendarGlobals.isTouching) {
                                CalendarGLView.loadYear(CalendarGlobals.selectedMonth - 1);
                                CalendarGLView.resizeViews(CalendarGlobals.pageYear, CalendarGlobals.pageIndex);
                                scrollToPage(12);
                                break;
                            }
                            // Scrolling past December's page at -11*pageYear loads the next year
                            // and jumps to its January page, again ending the frame early.
                            if (CalendarGlobals.density < -11.0f * CalendarGlobals.pageYear && !CalendarGlobals.isTouching) {
                                CalendarGLView.loadYear(CalendarGlobals.selectedMonth + 1);
                                CalendarGLView.resizeViews(CalendarGlobals.pageYear, CalendarGlobals.pageIndex);
                                scrollToPage(1);
                                break;
                            }
                        }
                        // isEnabled arms whenever density lies between page edges and fires once
                        // when density lands exactly on one. It then recomputes the page, runs
                        // PagePreloadRunnable on the UI thread, sets isDragging so the next frame
                        // calls Month.rebuildTextures(false), and starts lastScale growing again
                        // through enabled.
                        if (CalendarGlobals.density % CalendarGlobals.pageYear != 0)
                            CalendarGlobals.isEnabled = true;
                        if (CalendarGlobals.density % CalendarGlobals.pageYear == 0 && CalendarGlobals.isEnabled) {
                            CalendarGlobals.displayMonth = getCurrentPage();
                            CalendarGlobals.mainActivity.runOnUiThread(new PagePreloadRunnable(this));
                            CalendarGlobals.isDragging = true;
                            CalendarGlobals.logInfo("triggered");
                            CalendarGlobals.isEnabled = false;
                            TimelineRenderer.enabled = true;
                            TimelineRenderer.flag = false;
                            // The per-page callback flag posts NoOpRunnable at most once for each
                            // page object.
                            if (!CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].callback) {
                                CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].callback = true;
                                CalendarGlobals.mainActivity.runOnUiThread(new NoOpRunnable(this));
                            }
                        }
                    }
                    break;
                case 1:
                    // These two animations run on every mode-1 frame, outside the loadState limit.
                    // Here lastScale climbs 0.1 per frame, half the step used by the month modes.
                    if (CalendarGlobals.scrollOffset < 1.0f) {
                        CalendarGlobals.scrollOffset += 0.05f;
                    }
                    if (CalendarGlobals.lastScale < 1.0f)
                        CalendarGlobals.lastScale = CalendarGlobals.lastScale + 0.1f;
                    if (CalendarGlobals.loadState < 100) {
                        CalendarGlobals.loadState++;
                        // displayYear holds the current week in this mode. A change of week sets
                        // isDragging, so the week textures are rebuilt later in this same frame.
                        if (CalendarGlobals.displayYear != getCurrentWeek()) {
                            CalendarGlobals.isDragging = true;
                            CalendarGlobals.displayYear = getCurrentWeek();
                        }
                        int week = CalendarGlobals.displayYear;
                        Calendar calendarInstance = Calendar.getInstance();
                        calendarInstance.clear();
                        // selectedMonth supplies the year and displayMonth the 1-based month; the
                        // first day of that month is enough for getActualMaximum. The week count
                        // depends on the default locale's first day of the week, so the same month
                        // can have five weeks in one locale and six in another.
                        calendarInstance.set(CalendarGlobals.selectedMonth, CalendarGlobals.displayMonth - 1, 1);
                        
                        int maxWeeks = calendarInstance.getActualMaximum(Calendar.WEEK_OF_MONTH);
                        
                        // Like setPageRange, the range covers the current week and the next one.
                        // Week 1 gives indices 0 and 1, the last week gives maxWeeks-2 and
                        // maxWeeks-1, and week 3 of 5 gives 2 and 3.
                        if (week == 1) {
                            dayRangeStart = 0;
                            dayRangeEnd = 2;
                        } else if (week == maxWeeks) {
                            dayRangeStart = maxWeeks - 2;
                            dayRangeEnd = maxWeeks;
                        } else {
                            dayRangeStart = week - 1;
                            dayRangeEnd = week + 1;
                        }
                        // The rebuild, background and weather steps match the month modes, but
                        // they use CalendarWeekView and run only while loadState is below 100.
                        if (CalendarGlobals.needsRepaint) {
                            CalendarWeekView.rebuildTextures(true);
                            CalendarGlobals.needsRepaint = false;
                        }
                        if (CalendarGlobals.isDragging) {
                            CalendarWeekView.rebuildTextures(false);
                            CalendarGlobals.isDragging = false;
                        }
                        if (CalendarGlobals.isAnimating) {
                            CalendarGlobals.isAnimating = false;
                            loadBackgroundTexture(gl);
                        }
                        if (!CalendarGlobals.isLocked) {
                            postToast(CalendarGlobals.mainActivity.getString(R.string.get_weather));
                            fetchWeather();
                            CalendarGlobals.isLocked = true;
                        }
                        gl.glLoadIdentity();
                        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                        gl.glEnable(GL10.GL_TEXTURE_2D);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.gridTop);
                        gl.glColor4f(CalendarGlobals.scrollOffset * 2f, CalendarGlobals.scrollOffset * 2f, CalendarGlobals.scrollOffset * 2f, 1f);
                        // This is the same parallax crop as the month view, driven by fontScale
                        // and with the same twelve-page divisor. At week 5 (fontScale
                        // -4*pageYear), x is 4/12 of the window's travel.
                        float ratio = 512.0f/(float)CalendarGlobals.pageIndex;
                        ((GL11) gl).glTexParameterfv(GL10.GL_TEXTURE_2D,
                                                     GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                                                     new float[] {
                                                         -CalendarGlobals.fontScale / (12.0f * CalendarGlobals.pageYear) * (512.0f - CalendarGlobals.pageYear * ratio),
                                                         512.0f,
                                                         CalendarGlobals.pageYear * ratio,
                                                         -512.0f },
                                                     0);
                        ((GL11Ext) gl).glDrawTexfOES(0, 0, 5.0f, CalendarGlobals.pageYear, CalendarGlobals.pageIndex);
                        // isEnabled toggles as in the month view, but landing on a week edge here
                        // only writes a log entry.
                        if (CalendarGlobals.fontScale % CalendarGlobals.pageYear != 0)
                            CalendarGlobals.isEnabled = true;
                        if (CalendarGlobals.fontScale % CalendarGlobals.pageYear == 0 && CalendarGlobals.isEnabled) {
                            CalendarGlobals.logInfo("triggered");
                            CalendarGlobals.isEnabled = false;
                        }
                        // Unlike the month pages, the week views are drawn with no modelview
                        // translation applied first.
                        for (int i = dayRangeStart; i < dayRangeEnd; i++)
                            ( (CalendarWeekView) CalendarGlobals.holidayList.get(i)).draw(gl);
                        CalendarGlobals.modeSwitch.draw(gl);
                        if (!CalendarGlobals.isLoading) {
                            // Applies the same fling decay as the month view, here to fontScale.
                            if (Math.abs(CalendarGlobals.rowHeight) > 0.1) {
                                CalendarGlobals.fontScale = CalendarGlobals.fontScale + CalendarGlobals.rowHeight * 0.033f;
                                CalendarGlobals.rowHeight = (float) (CalendarGlobals.rowHeight * 0.008999999761581421);
                            } else {
                                CalendarGlobals.rowHeight = 0;
                            }
                            if (!CalendarGlobals.isTouching) {
                                // fontScale is negated before taking the remainder. Snapping and
                                // easing toward offsetX use the same 5-pixel window and 45 percent
                                // step as the month view.
                                if (Math.abs(Math.abs(-CalendarGlobals.fontScale % CalendarGlobals.pageYear) - CalendarGlobals.pageYear / 2.0) > CalendarGlobals.pageYear / 2.0 - 5.0) {
                                    CalendarGlobals.fontScale = Math.round(CalendarGlobals.fontScale / CalendarGlobals.pageYear) * CalendarGlobals.pageYear;
                                } else {
                                    CalendarGlobals.fontScale = CalendarGlobals.fontScale + (CalendarGlobals.offsetX - CalendarGlobals.fontScale) / 0.033f * 0.015f;
                                }
                            }
                            CalendarGlobals.logInfo("weekViewTransx " + CalendarGlobals.fontScale);
                            // Past the first week (fontScale above 0), or beyond the last at
                            // -(viewMode-1)*pageYear, the view is pulled back by about 30 percent
                            // (0.01/0.033) of the overshoot each frame instead of wrapping. With
                            // pageYear 480 and viewMode 5 the bound is -1920, and -2020 becomes
                            // about -1989.7.
                            if (CalendarGlobals.fontScale > 0 && !CalendarGlobals.isTouching) {
                                CalendarGlobals.fontScale = (float) (CalendarGlobals.fontScale + (-CalendarGlobals.fontScale) / 0.033f * 0.01);
                            } else if (CalendarGlobals.fontScale <= -(CalendarGlobals.viewMode - 1) * CalendarGlobals.pageYear && !CalendarGlobals.isTouching) {
                                CalendarGlobals.fontScale = (float) (CalendarGlobals.fontScale + (-(CalendarGlobals.viewMode - 1) * CalendarGlobals.pageYear - CalendarGlobals.fontScale) / 0.033f * 0.01);
                            }
                        }
                    }
                    break;
                // Mode 2 repeats mode 0 step for step except that ScheduleOverlay is not drawn, so
                // a change to the month logic has to be made in both cases.
                case 2:
                    CalendarGlobals.displayMonth = getCurrentPage();
                    setPageRange(CalendarGlobals.displayMonth);
                    if (CalendarGlobals.needsRepaint) {
                        Month.rebuildTextures(true);
                        CalendarGlobals.needsRepaint = false;
                    }
                    if (CalendarGlobals.isDragging) {
                        Month.rebuildTextures(false);
                        CalendarGlobals.isDragging = false;
                    }
                    if (CalendarGlobals.isAnimating) {
                        CalendarGlobals.isAnimating = false;
                        loadBackgroundTexture(gl);
                    }
                    if (!CalendarGlobals.isLocked) {
                        postToast(CalendarGlobals.mainActivity.getString(R.string.get_weather));
                        fetchWeather();
                        CalendarGlobals.isLocked = true;
                    }
                    if (CalendarGlobals.loadState < 100) {
                        CalendarGlobals.loadState++;
                        if (CalendarGlobals.scrollOffset < 1.0) {
                            CalendarGlobals.scrollOffset += 0.05;
                        }
                        gl.glLoadIdentity();
                        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                        gl.glEnable(GL10.GL_TEXTURE_2D);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.gridTop);
                        gl.glColor4f(CalendarGlobals.scrollOffset * 2f, CalendarGlobals.scrollOffset * 2f, CalendarGlobals.scrollOffset * 2f, 1f);
                        float ratio = 512.0f/(float)CalendarGlobals.pageIndex;
                        ((GL11) gl).glTexParameterfv(GL10.GL_TEXTURE_2D,
                                                     GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                                                     new float[] {
                                                         -CalendarGlobals.density / (12.0f * CalendarGlobals.pageYear) * (512.0f - CalendarGlobals.pageYear * ratio),
                                                         512.0f,
                                                         CalendarGlobals.pageYear * ratio,
                                                         -512.0f },
                                                     0);
                        ((GL11Ext) gl).glDrawTexfOES(0, 0, 5.0f, CalendarGlobals.pageYear, CalendarGlobals.pageIndex);
                        gl.glTranslatef(CalendarGlobals.density, 0, 0);
                        for (int i = pageRangeStart; i < pageRangeEnd; i++) {
                            gl.glTranslatef(CalendarGlobals.monthPages[i].getLeft(), 0, 0.1f);
                            CalendarGlobals.monthPages[i].draw(gl);
                            gl.glTranslatef(-CalendarGlobals.monthPages[i].getLeft(), 0, 0.1f);
                        }
                        // Only modeSwitch is drawn over the pages in this mode.
                        CalendarGlobals.modeSwitch.draw(gl);
                        if (TimelineRenderer.flag) {
                            if (CalendarGlobals.lastScale > 0.0f) {
                                CalendarGlobals.lastScale = CalendarGlobals.lastScale - 0.2f;
                            } else {
                                TimelineRenderer.enabled = false;
                                TimelineRenderer.flag = false;
                            }
                        }
                        if (TimelineRenderer.enabled) {
                            if (CalendarGlobals.lastScale < 1.0f) {
                                CalendarGlobals.lastScale = CalendarGlobals.lastScale + 0.2f;
                            } else {
                                TimelineRenderer.enabled = false;
                                TimelineRenderer.flag = false;
                            }
                        }
                        if (Math.abs(CalendarGlobals.density) % CalendarGlobals.pageYear == 0) {
                            CalendarGlobals.isVisible = true;
                        } else {
                            CalendarGlobals.isVisible = false;
                            TimelineRenderer.enabled = false;
                            TimelineRenderer.flag = true;
                        }
                        if (!CalendarGlobals.isLoading) {
                            if (Math.abs(CalendarGlobals.rowHeight) > 0.1) {
                                CalendarGlobals.density = CalendarGlobals.density + CalendarGlobals.rowHeight * 0.033f;
                                CalendarGlobals.rowHeight = (float) (CalendarGlobals.rowHeight * 0.008999999761581421);
                            } else {
                                CalendarGlobals.rowHeight = 0;
                            }
                            if (!CalendarGlobals.isTouching) {
                                if (Math.abs(Math.abs(CalendarGlobals.density % CalendarGlobals.pageYear) - CalendarGlobals.pageYear / 2.0) > CalendarGlobals.pageYear / 2.0 - 5.0) {
                                    CalendarGlobals.density = Math.round(CalendarGlobals.density / CalendarGlobals.pageYear) * CalendarGlobals.pageYear;
                                } else {
                                    CalendarGlobals.density = (float) (CalendarGlobals.density + (CalendarGlobals.offsetX - CalendarGlobals.density) / 0.033f * 0.015);
                                }
                            }
                            // The year wrap ends the frame early here too, skipping the settle
                            // trigger below.
                            if (CalendarGlobals.density > 0 && !CalendarGlobals.isTouching) {
                                CalendarGLView.loadYear(CalendarGlobals.selectedMonth - 1);
                                CalendarGLView.resizeViews(CalendarGlobals.pageYear, CalendarGlobals.pageIndex);
                                scrollToPage(12);
                                break;
                            }
                            if (CalendarGlobals.density < -11.0f * CalendarGlobals.pageYear && !CalendarGlobals.isTouching) {
                                CalendarGLView.loadYear(CalendarGlobals.selectedMonth + 1);
                                CalendarGLView.resizeViews(CalendarGlobals.pageYear, CalendarGlobals.pageIndex);
                                scrollToPage(1);
                                break;
                            }
                        }
                        if (CalendarGlobals.density % CalendarGlobals.pageYear != 0)
                            CalendarGlobals.isEnabled = true;
                        if (CalendarGlobals.density % CalendarGlobals.pageYear == 0 && CalendarGlobals.isEnabled) {
                            CalendarGlobals.displayMonth = getCurrentPage();
                            CalendarGlobals.mainActivity.runOnUiThread(new PagePreloadRunnable(this));
                            CalendarGlobals.isDragging = true;
                            CalendarGlobals.logInfo("triggered");
                            CalendarGlobals.isEnabled = false;
                            TimelineRenderer.enabled = true;
                            TimelineRenderer.flag = false;
                            if (!CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].callback) {
                                CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].callback = true;
                                CalendarGlobals.mainActivity.runOnUiThread(new NoOpRunnable(this));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {}
    }


    /**
     * Sets up the projection and, on the first call, creates the textures and paints.
     *
     * @param gl
     * @param w
     * @param h
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // needsRedraw is set at the end of the first setup and, in this class, cleared only by the
        // constructor. Later calls for the same renderer only restart drawing, and the viewport,
        // projection, pageYear and pageIndex keep their first values.
        if (CalendarGlobals.needsRedraw) {
            CalendarGlobals.loadState = 0;
        } else {
            CalendarGlobals.logInfo(w + "/" + h);
            // An orthographic projection of 0..w by 0..h, with near 0 and far 10, makes one unit
            // one pixel with the origin at the bottom-left. The page offsets and the glDrawTexfOES
            // sizes rely on this.
            gl.glViewport(0, 0, w, h);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            gl.glOrthof(0.0f, w, 0.0f, h, 0.0f, 10.0f);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
            // pageYear is the surface width and pageIndex its height; every page and week offset
            // in this class is a multiple of pageYear.
            CalendarGlobals.pageYear = w;
            CalendarGlobals.pageIndex = h;
            // isPaused is false after the constructor, so the texture setup runs on the first
            // call; the block sets it false again at its end.
            if (!CalendarGlobals.isPaused) {
                InputStream iStream;
                CalendarGlobals.logInfo("surface changed");
                CalendarGlobals.logInfo((CalendarGlobals.isPaused ? "true" : "false"));
                // dragState is the next free slot in textureIds. Each glGenTextures writes at
                // dragState and then increments it, and the bind reads slot dragState-1. Six
                // textures fill slots 0 to 5, so textureIds needs at least six entries.
                CalendarGlobals.dragState = 0;
                iStream = CalendarGlobals.appContext.getResources().openRawResource(R.drawable.backmap2_old);
                Bitmap temp;
                try {
                    temp = BitmapFactory.decodeStream(iStream);
                } finally {
                    try {
                        iStream.close();
                    } catch (IOException e) {}
                }
                gl.glGenTextures(1, CalendarGlobals.textureIds, CalendarGlobals.dragState++);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.textureIds[CalendarGlobals.dragState - 1]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, temp, 0);
                CalendarGlobals.gridRight = CalendarGlobals.textureIds[CalendarGlobals.dragState - 1];
                temp.recycle();
                iStream = CalendarGlobals.appContext.getResources().openRawResource(R.drawable.icons_low_3);
                try {
                    temp = BitmapFactory.decodeStream(iStream);
                } finally {
                    try {
                        iStream.close();
                    } catch (IOException e) {}
                }
                // The icon sheet goes into the second slot with linear filtering, while
                // backmap2_old above uses nearest filtering; their ids are kept in todayIndex and
                // gridRight.
                gl.glGenTextures(1, CalendarGlobals.textureIds, CalendarGlobals.dragState++);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.textureIds[CalendarGlobals.dragState - 1]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, temp, 0);
                CalendarGlobals.todayIndex = CalendarGlobals.textureIds[CalendarGlobals.dragState - 1];
                temp.recycle();
                Bitmap imageBuffer = null;
                int bmHeight, bmWidth;
                // Uses the same source choice and center-crop as loadBackgroundTexture, but
                // generates a new texture name here and stores it as gridTop, which that method
                // later reuses.
                if (CalendarGlobals.useBackgroundImage) {
                    if (CalendarGlobals.backgroundBlur) {
                        try {
                            FileInputStream in = new FileInputStream(CalendarGlobals.mainActivity.getFilesDir()
                                    + "/PriveLio_Blurred.jpg");
                            imageBuffer = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (Exception e) {}
                    } else {
                        try {
                            FileInputStream in = new FileInputStream(CalendarGlobals.mainActivity.getFilesDir()
                                    + "/PriveLio_Original.jpg");
                            imageBuffer = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (Exception e) {}
                    }
                    if (imageBuffer == null) {
                        iStream = CalendarGlobals.appContext.getResources().openRawResource(R.drawable.default_back);
                        imageBuffer = BitmapFactory.decodeStream(iStream);
                        try {
                            iStream.close();
                        } catch (IOException e) {}
                    }
                        bmHeight = imageBuffer.getHeight();
                        bmWidth = imageBuffer.getWidth();
                        if (bmHeight < bmWidth) {
                            float xScale = CalendarGlobals.maxTextureSize/(float)bmHeight;
                            int cropWidth = (int)CalendarGlobals.maxTextureSize;
                            int stretchedWidth = (int)(xScale * (float)bmWidth);
                            imageBuffer = Bitmap.createScaledBitmap(imageBuffer, stretchedWidth, cropWidth, true);
                            imageBuffer = Bitmap.createBitmap(imageBuffer, (int)(stretchedWidth/2.0f - CalendarGlobals.maxTextureSize/2.0f), 0, (int)CalendarGlobals.maxTextureSize, (int)CalendarGlobals.maxTextureSize);
                        } else {
                            float yScale = CalendarGlobals.maxTextureSize/(float)bmWidth;
                            int cropHeight = (int)CalendarGlobals.maxTextureSize;
                            int stretchedHeight = (int)((float)bmHeight * yScale);
                            imageBuffer = Bitmap.createScaledBitmap(imageBuffer, cropHeight, stretchedHeight, true);
                            imageBuffer = Bitmap.createBitmap(imageBuffer, 0, (int)(stretchedHeight/2.0f - CalendarGlobals.maxTextureSize/2.0f), (int)CalendarGlobals.maxTextureSize, (int)CalendarGlobals.maxTextureSize);
                        }
                } else {
                    // In this setup the short toast is requested whenever useBackgroundImage is
                    // off. The texture becomes a single backgroundColor pixel, uploaded unscaled
                    // here, unlike in loadBackgroundTexture.
                    CalendarGlobals.showShortToast("Cannot open background image");
                    imageBuffer = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    imageBuffer.setPixel(0, 0, CalendarGlobals.backgroundColor);
                }
                gl.glGenTextures(1, CalendarGlobals.textureIds, CalendarGlobals.dragState++);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.textureIds[CalendarGlobals.dragState - 1]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, imageBuffer, 0);
                CalendarGlobals.gridTop = CalendarGlobals.textureIds[CalendarGlobals.dragState - 1];
                imageBuffer.recycle();
                // A blank 256x1024 ARGB bitmap sets the size of the texture whose id is kept in
                // screenHeight.
                imageBuffer = Bitmap.createBitmap(256, 1024, Bitmap.Config.ARGB_8888);
                CalendarGlobals.textPaint = new Paint();
                CalendarGlobals.textPaint.setTextSize(25);
                CalendarGlobals.textPaint.setAntiAlias(true);
                CalendarGlobals.textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
                CalendarGlobals.textPaint.setShadowLayer(0.3f, 1.5f, 1.5f, 0xff000000);
                CalendarGlobals.borderPaint = new Paint();
                CalendarGlobals.borderPaint.setTextSize(15);
                CalendarGlobals.borderPaint.setAntiAlias(true);
                CalendarGlobals.borderPaint.setARGB(0xff, 0xff, 0xff, 0xff);
                CalendarGlobals.borderPaint.setShadowLayer(0.1f, 1, 1, 0xff000000);
                CalendarGlobals.holidayPaint = new Paint();
                CalendarGlobals.holidayPaint.setFakeBoldText(true);
                CalendarGlobals.holidayPaint.setTextSize(15);
                CalendarGlobals.holidayPaint.setAntiAlias(true);
                CalendarGlobals.holidayPaint.setARGB(0xff, 0xff, 0xff, 0xff);
                CalendarGlobals.holidayPaint.setShadowLayer(0.1f, 1, 1, 0xff000000);
                CalendarGlobals.highlightPaint = new Paint();
                // highlightPaint is fully transparent black.
                CalendarGlobals.highlightPaint.setARGB(0, 0, 0, 0);
                // glContext is the GL object saved by onSurfaceCreated, so this upload goes to the
                // same context as the others.
                CalendarGlobals.glContext.glGenTextures(1, CalendarGlobals.textureIds, CalendarGlobals.dragState++);
                CalendarGlobals.glContext.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.textureIds[CalendarGlobals.dragState - 1]);
                CalendarGlobals.glContext.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                CalendarGlobals.glContext.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, imageBuffer, 0);
                CalendarGlobals.screenHeight = CalendarGlobals.textureIds[CalendarGlobals.dragState - 1];
                imageBuffer.recycle();
                // The header texture is built here only in mode 0. On a first setup at this point,
                // textPaint, borderPaint, holidayPaint and highlightPaint exist, while titlePaint,
                // dayPaint and weekendPaint are first created below.
                if (CalendarGlobals.pendingIndex == 0) {
                    Month.buildHeaderTexture();
                }
                // A blank 64x2048 bitmap sets the size of the texture kept in gridLeft.
                imageBuffer = Bitmap.createBitmap(64, 2048, Bitmap.Config.ARGB_8888);
                CalendarGlobals.titlePaint = new Paint();
                CalendarGlobals.titlePaint.setTextSize(13);
                CalendarGlobals.titlePaint.setAntiAlias(true);
                CalendarGlobals.titlePaint.setARGB(0xff, 0xff, 0xff, 0xff);
                CalendarGlobals.titlePaint.setFakeBoldText(true);
                CalendarGlobals.titlePaint.setLinearText(true);
                CalendarGlobals.dayPaint = new Paint();
                CalendarGlobals.dayPaint.setTextSize(13);
                CalendarGlobals.dayPaint.setAntiAlias(true);
                CalendarGlobals.dayPaint.setARGB(0xff, 0, 0, 0);
                CalendarGlobals.dayPaint.setFakeBoldText(true);
                CalendarGlobals.dayPaint.setLinearText(true);
                CalendarGlobals.weekendPaint = new Paint();
                CalendarGlobals.weekendPaint.setTextSize(25);
                CalendarGlobals.weekendPaint.setAntiAlias(true);
                CalendarGlobals.weekendPaint.setARGB(0xff, 0xff, 0xff, 0xff);
                gl.glGenTextures(1, CalendarGlobals.textureIds, CalendarGlobals.dragState++);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.textureIds[CalendarGlobals.dragState - 1]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, imageBuffer, 0);
                CalendarGlobals.gridLeft = CalendarGlobals.textureIds[CalendarGlobals.dragState - 1];
                imageBuffer.recycle();
                imageBuffer = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                // -1 is 0xFFFFFFFF, an opaque white pixel, uploaded as the gridBottom texture.
                imageBuffer.setPixel(0, 0, -1);
                gl.glGenTextures(1, CalendarGlobals.textureIds, CalendarGlobals.dragState++);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.textureIds[CalendarGlobals.dragState - 1]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, imageBuffer, 0);
                CalendarGlobals.gridBottom = CalendarGlobals.textureIds[CalendarGlobals.dragState - 1];
                imageBuffer.recycle();
                // The views are sized after all textures and paints exist, using the same width
                // and height that are stored in pageYear and pageIndex.
                CalendarGLView.resizeViews(w, h);
                // When the loaded year in selectedMonth is the current year, the month view opens
                // on today's month. cellHeight is stored 1-based by captureToday, so 3 with width
                // 480 gives -960, which getCurrentPage maps to page 3.
                if (CalendarGlobals.selectedMonth == Calendar.getInstance().get(Calendar.YEAR)) {
                    CalendarGlobals.density = -(CalendarGlobals.cellHeight - 1) * CalendarGlobals.pageYear;
                    CalendarGlobals.offsetX = -(CalendarGlobals.cellHeight - 1) * CalendarGlobals.pageYear;
                }
                CalendarGlobals.isPaused = false;
            }
            // These run on every first-time call, paused or not. Clearing isLocked lets the next
            // frame post the weather toast and start the fetch, needsRedraw makes later calls skip
            // setup, and loadState 0 restarts onDrawFrame's 100-frame drawing window.
            CalendarGlobals.isLocked = false;
            CalendarGlobals.needsRedraw = true;
            CalendarGlobals.loadState = 0;
        }
    }


    /**
     * @brief Stores the OpenGL context and sets up texturing, depth testing
     *        and blending.
     *
     * @param gl OpenGL context.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The GL object is saved so that onSurfaceChanged can reach it through glContext; it is
        // replaced each time a new surface is created.
        CalendarGlobals.glContext = gl;
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0, 0, 0, 0);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        // LEQUAL lets a fragment at the same depth as one already drawn still pass. Blending
        // source alpha over one minus source alpha mixes translucent texels with what is behind
        // them.
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Restarts onDrawFrame's 100-frame drawing window for the new surface.
        CalendarGlobals.loadState = 0;
    }

}
