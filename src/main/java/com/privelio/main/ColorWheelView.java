/*
 * Draws a color picker in a fixed 400 by 200 area: a hue ring centered at (100, 100), and to its
 * right at (300, 100) a ring built from the current pick, with a disc of the picked color inside
 * it. Touches on the left half pick a hue and rebuild the right ring around it. Touches on the
 * right half pick from that ring. A press that starts and ends inside the disc reports the disc's
 * color to the listener.
 */
package com.privelio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorWheelView extends View {
    /**
     * Seven stops whose first and last entries are equal, so the sweep closes without a seam at
     * angle 0.
     */
    private final int[] hueColors;
    /**
     * Five stops with the picked color at the quarter points; rebuilt on each hue pick.
     */
    private int[] ringColors;
    private Paint huePaint;
    private Paint ringPaint;
    private Paint centerPaint;
    private IntSelectionCallback listener;
    private int selectedColor;
    /**
     * True while a gesture that began inside the disc is in progress; such a gesture never picks a
     * color.
     */
    private boolean centerPressed;
    /**
     * Whether that gesture's finger is now inside the disc; it sets the halo's alpha and whether
     * release reports.
     */
    private boolean centerActive;

    ColorWheelView(Context context, IntSelectionCallback listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.hueColors = new int[]{-65536, -65281, -16776961, -16711681, -16711936, -256, -65536};
        this.ringColors = new int[]{-1, initialColor, -16777216, initialColor, -1};
        // Both sweeps are centered at the origin; onDraw translates the canvas to each ring's
        // center before drawing.
        SweepGradient hueGradient = new SweepGradient(0.0F, 0.0F, this.hueColors, null);
        SweepGradient ringGradient = new SweepGradient(0.0F, 0.0F, this.ringColors, null);
        this.huePaint = new Paint(1);
        this.huePaint.setShader(hueGradient);
        this.ringPaint = new Paint(1);
        this.ringPaint.setShader(ringGradient);
        this.huePaint.setStyle(Paint.Style.STROKE);
        this.huePaint.setStrokeWidth(32.0F);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(32.0F);
        this.centerPaint = new Paint(1);
        this.centerPaint.setColor(initialColor);
        this.centerPaint.setStrokeWidth(5.0F);
    }

    /**
     * Linear blend rounded to int, for example start 0, end 255 and t 0.5 give round(127.5) = 128.
     */
    private static int lerp(int start, int end, float t) {
        return Math.round((float)(end - start) * t) + start;
    }

    /**
     * Returns the color at a position from 0 to 1 along the stops, blending each ARGB channel
     * between the two neighbours. With 7 stops and position 0.25, scaled is 1.5, so the result
     * lies midway between stops 1 and 2. The >= 1 branch also keeps index + 1 in range, since
     * position 1.0 would give index 6 and read stop 7.
     */
    private static int sampleGradient(int[] colors, float position) {
        int result;
        if(position <= 0.0F) {
            result = colors[0];
        } else if(position >= 1.0F) {
            result = colors[colors.length - 1];
        } else {
            float scaled = (float)(colors.length - 1) * position;
            int index = (int)scaled;
            float fraction = scaled - (float)index;
            int c0 = colors[index];
            int c1 = colors[index + 1];
            result = Color.argb(lerp(Color.alpha(c0), Color.alpha(c1), fraction), lerp(Color.red(c0), Color.red(c1), fraction), lerp(Color.green(c0), Color.green(c1), fraction), lerp(Color.blue(c0), Color.blue(c1), fraction));
        }

        return result;
    }

    protected final void onDraw(Canvas canvas) {
        // Stroke centerline radius within the 100 px half-width: (100 - 32 * 0.5) * 0.8 = 67.2, so
        // each 32 px stroke spans about 51 to 83 from its center.
        float radius = (100.0F - this.huePaint.getStrokeWidth() * 0.5F) * 0.8F;
        canvas.translate(100.0F, 100.0F);
        RectF oval = new RectF(-radius, -radius, radius, radius);
        canvas.drawOval(oval, this.huePaint);
        // This translate is relative, moving the origin to (300, 100), the same center
        // onTouchEvent uses for the right ring and the disc.
        canvas.translate(200.0F, 0.0F);
        oval = new RectF(-radius, -radius, radius, radius);
        canvas.drawOval(oval, this.ringPaint);
        // Radius 32 matches the inCenter test in onTouchEvent.
        canvas.drawCircle(0.0F, 0.0F, 32.0F, this.centerPaint);
        // The halo reuses centerPaint. Its color is saved first because setAlpha changes the
        // color's alpha, and style and color are restored so the next frame's disc is filled at
        // full color. The halo radius is stroke width plus disc radius, 5 + 32 = 37.
        if(this.centerPressed) {
            int color = this.centerPaint.getColor();
            this.centerPaint.setStyle(Paint.Style.STROKE);
            if(this.centerActive) {
                this.centerPaint.setAlpha(255);
            } else {
                this.centerPaint.setAlpha(128);
            }

            canvas.drawCircle(0.0F, 0.0F, this.centerPaint.getStrokeWidth() + 32.0F, this.centerPaint);
            this.centerPaint.setStyle(Paint.Style.FILL);
            this.centerPaint.setColor(color);
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size, ignoring the measure specs; it matches the two 200 px wide halves that
        // onDraw and onTouchEvent assume.
        this.setMeasuredDimension(400, 200);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Distance from the disc center at (300, 100), in view coordinates.
        boolean inCenter = Math.sqrt((double)((x - 300.0F) * (x - 300.0F) + (y - 100.0F) * (y - 100.0F))) <= 32.0D;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.centerPressed = inCenter;
                if(inCenter) {
                    this.centerActive = true;
                    this.invalidate();
                    break;
                }
                // a touch outside the center picks a color right away
            case MotionEvent.ACTION_MOVE:
                // A gesture that began in the disc only updates the highlight, and redraws only
                // when inside or outside changes.
                if(this.centerPressed) {
                    if(this.centerActive != inCenter) {
                        this.centerActive = inCenter;
                        this.invalidate();
                    }
                } else if(x < 200.0F) {
                    // atan2 gives -pi..pi; dividing by a full turn gives -0.5..0.5 and the wrap
                    // below makes it 0..1. Distance from the center is ignored, and a touch at
                    // (100, 180) gives pi/2, so 0.25.
                    float angle = (float)Math.atan2((double)(y - 100.0F), (double)(x - 100.0F)) / 6.283185F;
                    if(angle < 0.0F) {
                        angle += 1.0F;
                    }

                    this.selectedColor = sampleGradient(this.hueColors, angle);
                    this.centerPaint.setColor(this.selectedColor);
                    // The right ring is rebuilt around the new pick with a fresh Paint, so the
                    // next draw shows it.
                    this.ringColors = new int[]{-1, this.selectedColor, -16777216, this.selectedColor, -1};
                    SweepGradient gradient = new SweepGradient(0.0F, 0.0F, this.ringColors, null);
                    this.ringPaint = new Paint(1);
                    this.ringPaint.setShader(gradient);
                    this.ringPaint.setStyle(Paint.Style.STROKE);
                    this.ringPaint.setStrokeWidth(32.0F);
                    this.invalidate();
                } else {
                    // Right half: samples the current ring stops by angle around (300, 100); this
                    // changes only the disc color, not the ring.
                    float angle = (float)Math.atan2((double)(y - 100.0F), (double)(x - 300.0F)) / 6.283185F;
                    if(angle < 0.0F) {
                        angle += 1.0F;
                    }

                    this.selectedColor = sampleGradient(this.ringColors, angle);
                    this.centerPaint.setColor(this.selectedColor);
                    this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture that began and ended inside the disc reports, passing the disc's
                // color, which is initialColor until a pick. Releasing outside it reports nothing.
                if(this.centerPressed) {
                    if(inCenter) {
                        this.listener.onSelected(this.centerPaint.getColor());
                    }

                    this.centerPressed = false;
                    this.invalidate();
                }
                break;
        }

        // Returning true for every event keeps the later MOVE and UP events coming to this view.
        return true;
    }
}
