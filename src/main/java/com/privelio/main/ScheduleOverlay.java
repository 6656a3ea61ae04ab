/*
 * Puts the selected day's schedule summary on screen and draws a fading OpenGL overlay for it.
 * buildBuffers turns the surface size into vertex buffers for a header strip, a body area and a
 * marker line. showSchedules copies a ScheduleManager's duties into the shared list, sets the
 * summary text and posts a list refresh. It also stores the manager in pendingSchedules and resets
 * fadeAlpha. On each frame, draw renders a title texture and, once pendingSchedules is set, an
 * icon cropped from a four-column grid, raising fadeAlpha each time.
 */
package com.privelio.main;

import android.graphics.Color;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class ScheduleOverlay {
	private static boolean ready = false;

	public static float lastX = -1, lastY = -1, lastHeight = -1;
	public Month month;
	private float touchStartX = 0.0f, touchStartY = 0.0f;
	private float scrollOffset = 0.0f, scale = 1.0f;
	/**
	 * Stays null until showSchedules first accepts a manager; until then draw skips the schedule
	 * part.
	 */
	public static ScheduleManager pendingSchedules = null;

	private static FloatBuffer headerBuffer; // 상단
	private static float[] headerVertices;

	/**
	 * fadeAlpha goes from 0 to 1 while draw runs. headerOffset is the header strip's height in
	 * pixels, and cellHeight sets the icon size.
	 */
	private static float fadeAlpha = 0.0f, headerOffset = 25.0f, cellHeight = 60.0f;
	private static FloatBuffer bodyBuffer; // 본문
	private static float[] bodyVertices;

	private static float bodyRatio = 0.3f;
	private static FloatBuffer markerBuffer; // 표시

	private static float[] markerVertices;

	private static Vector cachedItems = new Vector();
	
	/**
	 * Vertices run from the top edge (y = height) downward. With height 800, the header quad spans
	 * y 800 to 775 and the body quad spans y 800 to 560, since bodyRatio is 0.3.
	 */
	public static void buildBuffers(int width, int height) {
		headerVertices = new float[] {
				0.0f, height, 0.0f,     width, height, 0.0f,
				0.0f, height - headerOffset, 0.0f,
				width, height - headerOffset, 0.0f };
		bodyVertices = new float[] {
				0.0f, height, 0.0f,
				width, height, 0.0f,
				0.0f, height - height * bodyRatio, 0.0f,
				width, height - height * bodyRatio, 0.0f };
		markerVertices = new float[] {
				5, height, 0.0f,
				width - 5, height, 0.0f };

		// Each float takes 4 bytes. The buffer is direct and in native byte order so that OpenGL
		// can read it.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(headerVertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		headerBuffer = byteBuffer.asFloatBuffer();
		headerBuffer.put(headerVertices);
		// Rewinds after put so that a later read starts at the first vertex.
		headerBuffer.position(0);

		byteBuffer = ByteBuffer.allocateDirect(bodyVertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		bodyBuffer = byteBuffer.asFloatBuffer();
		bodyBuffer.put(bodyVertices);
		bodyBuffer.position(0);

		byteBuffer = ByteBuffer.allocateDirect(markerVertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		markerBuffer = byteBuffer.asFloatBuffer();
		markerBuffer.put(markerVertices);
		markerBuffer.position(0);
	}

	/**
	 * Does nothing when manager is null or when CalendarGlobals.isVisible is false.
	 */
	public static void showSchedules(final ScheduleManager manager) {
		if (manager != null && CalendarGlobals.isVisible) {
			CalendarGlobals.dayCellList.clear();

			Duty duty;
			// The loop checks isVisible on every pass and stops early if it turns false.
			for (int i = 0; CalendarGlobals.isVisible &&  i < manager.schedules.size(); i++) {
				duty = (Duty) manager.schedules.get(i);
				CalendarGlobals.dayCellList.add(duty);
			}

			TextView info = (TextView) CalendarGlobals.mainActivity.findViewById(R.id.monthview_short_info);

			String text = "";
			// The birthday line is added only when there are observers, so an empty list leaves
			// just the schedule count.
			if (manager.observers.size() > 0)
				text += manager.observers.size() + CalendarGlobals.mainActivity.getString(R.string.birthdays) + "\r\n";

			text += manager.schedules.size() + CalendarGlobals.mainActivity.getString(R.string.schedules);
			info.setText(text);

			if (CalendarGlobals.isVisible) {
				((PriveLio_Main_Activity) CalendarGlobals.appContext).runOnUiThread(new ListRefreshRunnable());
				// Setting the manager with fadeAlpha at 0 makes draw fade the overlay in again.
				pendingSchedules = manager;
				fadeAlpha = 0;
			}
		}
	}

	public static void draw(final GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.screenHeight);
		gl.glColor4f(Color.red(CalendarGlobals.defaultColor) / 255.0f,
				Color.green(CalendarGlobals.defaultColor) / 255.0f,
				Color.blue(CalendarGlobals.defaultColor) / 255.0f,
				CalendarGlobals.scrollOffset);
		((GL11) gl).glTexParameterfv(
				GL10.GL_TEXTURE_2D,
				GL11Ext.GL_TEXTURE_CROP_RECT_OES,
				new float[] {
						0,
						CalendarGlobals.scrollSpeed + CalendarGlobals.lineHeight * 1.2f,
						256,
						-CalendarGlobals.borderPaint.getTextSize() }, 0);
		((GL11Ext) gl).glDrawTexfOES(
				CalendarGlobals.pageYear / 2.0f - 70,
				CalendarGlobals.pageIndex - Month.titleHeight - Month.titlePadding - headerOffset - TimelineRenderer.getRowHeight() * 6,
				0, 256, CalendarGlobals.borderPaint.getTextSize());

		// fadeAlpha is used as the colour alpha here, and the icon below is drawn at full opacity.
		if (pendingSchedules != null) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.todayIndex);
			gl.glColor4f(1.0f, 1.0f, 1.0f, fadeAlpha);

			if (CalendarGlobals.showWeather && pendingSchedules.selectedIndex >= 0) {
				int index = pendingSchedules.selectedIndex;

				gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.todayIndex);

				// Picks a 128-pixel cell from a grid four cells wide. For index 5, xOff is 128 and
				// yOff is 128, so the crop rectangle is {128, 256, 128, -128}. The negative height
				// reads the cell upward from its lower edge.
				float xOff = index % 4 * 128;
				float yOff = (float) Math.floor(index / 4) * 128;

				float[] crop = new float[] { xOff, yOff + 128, 128, -128 };

				((GL11) gl).glTexParameterfv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
				float yMark = CalendarGlobals.pageIndex - TimelineRenderer.getRowHeight() * 6
						- (headerOffset + Month.titleHeight + Month.titlePadding) - cellHeight
						* 1.6f;

				// The icon is drawn twice: first in 60% black, 3 px right and 2 px below, as a
				// shadow, then in white at full opacity.
				gl.glColor4f(0.0f, 0.0f, 0.0f, 0.6f);
				((GL11Ext) gl).glDrawTexfOES(23, yMark - 2, 0, cellHeight * 1.8f, cellHeight * 1.8f);

				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				((GL11Ext) gl).glDrawTexfOES(20, yMark, 0, cellHeight * 1.8f, cellHeight * 1.8f);
			}

			// Adds 0.04 per frame, so starting from 0 it takes about 25 frames to reach full
			// opacity.
			if (fadeAlpha < 1.0f)
				fadeAlpha += 0.04f;
		}
	}

}
