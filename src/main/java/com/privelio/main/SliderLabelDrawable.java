/*
 * Seek bar progress drawable that paints the platform's horizontal progress bar with a text label
 * over it. The label slides between the left and right ends in 25 ms steps, moving away from the
 * thumb as the level crosses thresholds. It is drawn at full alpha only while the bar is focused
 * or pressed.
 */
package com.privelio.main;

import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.StateSet;

final class SliderLabelDrawable extends Drawable implements Runnable {
    private Drawable progressDrawable;
    private String label;
    private float textWidth;
    private Paint textPaint;
    private Paint shadowPaint;
    private boolean pressed;
    /**
     * Label position, from 0 at the left end to 1 at the right end.
     */
    private float progressFraction;
    /**
     * Change per animation tick: +0.05 toward the right, -0.05 toward the left, 0 when idle.
     */
    private float animStep;
    private HsvColorDialog owner;

    public SliderLabelDrawable(HsvColorDialog owner, Resources resources, int labelResId, boolean initiallyFull) {
        this.owner = owner;
        this.label = resources.getString(labelResId);
        this.progressDrawable = resources.getDrawable(android.R.drawable.progress_horizontal);
        this.textPaint = new Paint(1);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setTextSize(16.0F);
        this.textPaint.setColor(-16777216);
        // Copies the text paint's font and size, then strokes and blurs it to outline the text.
        this.shadowPaint = new Paint(this.textPaint);
        this.shadowPaint.setStyle(Paint.Style.STROKE);
        this.shadowPaint.setStrokeWidth(3.0F);
        this.shadowPaint.setColor(-1140866304);
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
        this.textWidth = this.shadowPaint.measureText(this.label);
        this.progressFraction = (float)(initiallyFull?1:0);
    }

    public final void draw(Canvas canvas) {
        this.progressDrawable.draw(canvas);
        Rect bounds = this.getBounds();
        // The label moves between 6 px from the left and 6 px from the right edge: width 200, text
        // width 40 and fraction 0.5 give 6 + 0.5 * 148 = 80.
        float x_position = 6.0F + this.progressFraction * ((float)bounds.width() - this.textWidth - 6.0F - 6.0F);
        // Puts the baseline half the text size below the vertical middle.
        float y_position = ((float)bounds.height() + this.textPaint.getTextSize()) / 2.0F;
        this.shadowPaint.setAlpha(this.pressed?255:127);
        this.textPaint.setAlpha(this.pressed?255:127);
        canvas.drawText(this.label, x_position, y_position, this.shadowPaint);
        canvas.drawText(this.label, x_position, y_position, this.textPaint);
    }

    public final int getOpacity() {
        return -3;
    }

    public final boolean isStateful() {
        return true;
    }

    protected final void onBoundsChange(Rect bounds) {
        this.progressDrawable.setBounds(bounds);
    }

    protected final boolean onLevelChange(int level) {
        // The level follows the bar's progress on a 0..10000 scale. Below 4000 the label heads
        // right, above 6000 it heads left, and the gap between stops flipping near the middle. The
        // animStep sign checks schedule no second run while one already heads the same way.
        if(level < 4000 && this.animStep <= 0.0F) {
            this.animStep = 0.05F;
            this.scheduleSelf(this, SystemClock.uptimeMillis() + 25L);
        } else if(level > 6000 && this.animStep >= 0.0F) {
            this.animStep = -0.05F;
            this.scheduleSelf(this, SystemClock.uptimeMillis() + 25L);
        }

        // The wrapped bar gets the same level, and its answer is returned as whether the drawable
        // changed.
        return this.progressDrawable.setLevel(level);
    }

    protected final boolean onStateChange(int[] states) {
        this.pressed = StateSet.stateSetMatches(HsvColorDialog.focusedState, states) | StateSet.stateSetMatches(HsvColorDialog.pressedState, states);
        this.invalidateSelf();
        return false;
    }

    public final void run() {
        // Each tick moves the label by animStep and reschedules 25 ms later until an end is
        // reached; a full crossing takes about 20 ticks, roughly half a second.
        this.progressFraction += this.animStep;
        if(this.progressFraction >= 1.0F) {
            this.progressFraction = 1.0F;
            this.animStep = 0.0F;
        } else if(this.progressFraction <= 0.0F) {
            this.progressFraction = 0.0F;
            this.animStep = 0.0F;
        } else {
            this.scheduleSelf(this, SystemClock.uptimeMillis() + 25L);
        }

        this.invalidateSelf();
    }

    public final void setAlpha(int alpha) {
    }

    public final void setColorFilter(ColorFilter cf) {
    }
}
