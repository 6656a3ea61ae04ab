/*
 * Holds and draws a two-button popup over the OpenGL calendar page and maps touches to its halves.
 * show fixes a 192 x 64 box beside a point, and draw renders the matching texture crop with a
 * fade-in. hitTestSide turns a touch into 1 or 2. The anchor, alpha, pressed flag and day are
 * static, so every instance shares them, while the bounds and visible belong to each instance.
 * show does not set visible, so the caller must.
 */
package com.privelio.main;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Two-part popup drawn beside a given position.
 * 
 */
public final class DayActionPopup {
	/**
	 * Anchor from the last show call on any instance. draw uses it directly.
	 */
	private static float posX = 0.0f;
	private static float posY = 0.0f;
	/**
	 * Fade level, from 0 up to about 0.56 once the fade-in stops.
	 */
	private static float alpha = 0.0f;
	private static boolean pressed   = false;
	private static boolean hidden    =  false;
	private static float handleWidth = 100.0f;
	private static float handleHeight = 50.0f;
	
	/**
	 * Bounds use the same flipped frame, pageIndex minus y, as hitTestSide, so bottomBound is
	 * numerically 64 above topBound.
	 */
	private float rightBound = 0.0f;
	private float leftBound = 0.0f;
	private float bottomBound = 0.0f;
	private float topBound = 0.0f;
	
	public boolean visible = false;
	/**
	 * The day passed to the last show call.
	 */
	private static ScheduleManager schedule;
	
	/**
	 * Restarts the fade-in; draw raises alpha again from zero.
	 */
	public static void resetAlpha() {
		alpha = 0.0f;
	}
	
	/**
	 * Picks a 192 x 64 texture region: side 1 starts at row 64 and side 2 at row 128, and
	 * viewOffset 1 moves it to column 192. The negative height flips the region vertically.
	 */
	private static void setHandleCrop(GL10 gl, int side) {
		// Both crops come from the gridRight texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, CalendarGlobals.gridRight);
		if (side == 1) {
			if (CalendarGlobals.viewOffset == 1) {
				float cropRect[] = { 192, 64, 192, -64 };
				((GL11) gl).glTexParameterfv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
			} else {
				float cropRect[] = { 0, 64, 192, -64 };
				((GL11) gl).glTexParameterfv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
			}
		} else if (side == 2) {
			if (CalendarGlobals.viewOffset == 1) {
				float cropRect[] = { 192, 128, 192, -64 };
				((GL11) gl).glTexParameterfv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
			} else {
				float cropRect[] = { 0, 128, 192, -64 };
				((GL11) gl).glTexParameterfv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRect, 0);
			}
			
		}
	}
	
	// 1 : left button
	// 2 : right button
	public final int hitTestSide(float x, float y) {
		// Returns -1 when disabled or outside the box; a hit also sets the shared pressed flag.
		if (!this.visible) return -1;

		// (2) right bound
		if (x > this.rightBound) {
			return -1;
		}

		// (4) left bound
		if (x < this.leftBound) {
			return -1;
	    }
		
		// (3) bottom bound
		if (CalendarGlobals.pageIndex - y > this.bottomBound) {
			return -1;
		}

		// (1) top bound
		if (CalendarGlobals.pageIndex - y < this.topBound) {
			return -1;
		}

		// hit case
		int selectedSide = -1;
		// A point exactly on the midpoint counts as side 2.
		if (x < (this.rightBound + this.leftBound) / 2.0f) {
			// For example, with bounds 108 to 300 the midpoint is 204, so x 150 gives 1 and x 204
			// gives 2.
			selectedSide = 1;
		} else {
			selectedSide = 2;
		}

		// Every hit is logged through CalendarGlobals.logInfo.
		CalendarGlobals.logInfo(selectedSide);

		// pressed is static, so a hit on any instance sets it for all of them.
		pressed = true;
		return selectedSide;
	}
	
	/**
	 * Builds a 192 x 64 box that opens toward the page centre. For example, with pageYear 480 and
	 * posX 300, posX is not below 240, so left is 108 and right is 300.
	 */
	public final void show(ScheduleManager _schedule, float _posX, float _posY) {
		schedule = _schedule;
		posX = _posX;
		posY = _posY;
		// calculate rectangle
		if (posX < CalendarGlobals.pageYear / 2.0f) {
			// On the left half of the page, the box extends right from posX.
			this.leftBound = posX;
			this.rightBound = posX + 192;
			// Top and bottom use the flip that hitTestSide applies to y, 64 apart.
			this.topBound = CalendarGlobals.pageIndex - posY;
			this.bottomBound = CalendarGlobals.pageIndex - posY + 64;
		} else {
			// On the right half, the box extends left so that it ends at posX.
			this.leftBound = posX - 192;
			this.rightBound = posX;
			this.topBound = CalendarGlobals.pageIndex - posY;
			this.bottomBound = CalendarGlobals.pageIndex - posY + 64;
		} 
	}
	
	public final void draw() {
		if (this.visible) {
			// Needs CalendarGlobals.glContext to be set.
			GL10 gl = CalendarGlobals.glContext;
			// The grey level is scaled by scrollOffset, so 1 gives white and 0 black. The fade
			// alpha is applied on top.
			gl.glColor4f(1.0f * CalendarGlobals.scrollOffset, 1.0f * CalendarGlobals.scrollOffset, 1.0f * CalendarGlobals.scrollOffset, alpha);

			// Must use the same test as show so that the drawn image covers the hit box.
			if (posX < CalendarGlobals.pageYear / 2.0f) {
				// The side 1 crop goes with a box that opens rightward from posX.
				setHandleCrop(gl, 1);
				((GL11Ext) gl).glDrawTexfOES(posX, CalendarGlobals.pageIndex - posY, -2.0f, 192, 64);
			} else {
				// The image is drawn 192 left of posX so it ends at posX, over the hit box built
				// by show.
				setHandleCrop(gl, 2);
				((GL11Ext) gl).glDrawTexfOES(posX - 192, CalendarGlobals.pageIndex - posY, -2.0f, 192, 64);
			}

			// Fades in by 0.02 per draw until alpha reaches at least 0.55, which takes about 28
			// draws from zero.
			if (alpha < 0.55f) { alpha += 0.02f; }
		}
	}
}
