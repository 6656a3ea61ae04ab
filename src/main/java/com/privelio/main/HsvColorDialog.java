/*
 * Edits a color in an alert dialog through hue, saturation, value and alpha seek bars, each
 * labelled by a SliderLabelDrawable. Every bar change rebuilds the color from all four bars and
 * repaints the preview. The preview's top half shows the color opaque and a tinted layer below
 * shows it with alpha. Yes passes the target and final color to the callback; either button closes
 * the dialog.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

public final class HsvColorDialog extends AlertDialog implements android.content.DialogInterface.OnClickListener, android.widget.SeekBar.OnSeekBarChangeListener {
    /**
     * Shared with SliderLabelDrawable, which highlights its label when the bar is focused or
     * pressed.
     */
    static final int[] focusedState = { android.R.attr.state_focused };
    static final int[] pressedState = { android.R.attr.state_pressed };
    /**
     * Set true in the constructor; while true, the alpha bar feeds the color and the tinted
     * preview bar.
     */
    private boolean alphaEnabled;
    private ObjectActionCallback callback;
    /**
     * Not read here; only handed back to the callback together with the color.
     */
    private Object target;
    private GradientDrawable previewDrawable;
    private TintedBitmapDrawable gradientBar;
    private SeekBar hueBar;
    private SeekBar saturationBar;
    private SeekBar valueBar;
    private SeekBar alphaBar;
    /**
     * The color being edited, as ARGB; rebuilt on every bar change and reported on yes.
     */
    private int color;

    public HsvColorDialog(Context context, Object target, int color, ObjectActionCallback callback) {
        super(context);
        this.alphaEnabled = true;
        this.target = target;
        this.callback = callback;
        Resources resources = context.getResources();
        this.setTitle("PriveLio Color picker");
        // onClick tests for -1, the button set here with the yes text; the other button only
        // dismisses.
        this.setButton(-1, resources.getText(android.R.string.yes), this);
        this.setButton(-2, resources.getText(android.R.string.cancel), this);
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker, null);
        this.setView(view);
        View preview = view.findViewById(R.id.preview);
        this.previewDrawable = new GradientDrawable();
        this.previewDrawable.setCornerRadius(7.0F);
        this.gradientBar = new TintedBitmapDrawable(this, this.getContext().getResources());
        // Gravity TOP, VERTICAL clip and level 5000 of 10000 show the top half of the
        // opaque preview. Below it, the tinted bar shows the color with its alpha.
        ClipDrawable topHalf = new ClipDrawable(this.previewDrawable, Gravity.TOP, ClipDrawable.VERTICAL);
        topHalf.setLevel(5000);
        // Layer order is draw order: the clipped preview, then the tinted bar, then the frame on
        // top.
        Drawable[] layers = new Drawable[]{topHalf, this.gradientBar, resources.getDrawable(R.drawable.color_picker_frame)};
        preview.setBackgroundDrawable(new LayerDrawable(layers));
        this.hueBar = (SeekBar)view.findViewById(R.id.hue);
        this.saturationBar = (SeekBar)view.findViewById(R.id.saturation);
        this.valueBar = (SeekBar)view.findViewById(R.id.value);
        this.alphaBar = (SeekBar)view.findViewById(R.id.alpha);
        this.color = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Each HSV part is scaled to its bar's max and truncated, for example saturation 0.5 on a
        // max of 100 gives 50.
        int hue = (int)(hsv[0] * (float)this.hueBar.getMax() / 360.0F);
        int saturation = (int)(hsv[1] * (float)this.saturationBar.getMax());
        int value = (int)(hsv[2] * (float)this.valueBar.getMax());
        // initSeekBar sets the listener last, so these initial setProgress calls do not run
        // onProgressChanged while later bars are still unset.
        this.initSeekBar(this.hueBar, R.string.color_h, hue, resources);
        this.initSeekBar(this.saturationBar, R.string.color_s, saturation, resources);
        this.initSeekBar(this.valueBar, R.string.color_v, value, resources);
        // Multiplying before dividing keeps precision: alpha 128 on a max of 100 gives 12800 / 255
        // = 50.
        this.initSeekBar(this.alphaBar, R.string.color_a, (Color.alpha(color)*alphaBar.getMax()) / 255, resources);
        this.updatePreviewColor(color);
    }

    /**
     * The tinted bar gets the color with its alpha; the OR then forces full alpha for the top half
     * only.
     */
    private void updatePreviewColor(int color) {
        if(this.alphaEnabled) {
            this.gradientBar.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            color |= -16777216;
        }

        this.previewDrawable.setColor(color);
        this.previewDrawable.invalidateSelf();
    }

    private void initSeekBar(SeekBar bar, int label, int initialValue, Resources resources) {
        // The label starts on the right when the thumb is in the left half, and on the left
        // otherwise, so it begins away from the thumb.
        bar.setProgressDrawable(new SliderLabelDrawable(this, resources, label, initialValue < bar.getMax() / 2));
        bar.setProgress(initialValue);
        bar.setOnSeekBarChangeListener(this);
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        if(whichButton == -1) {
            this.callback.onItemAction(this.target, this.color);
        }

        this.dismiss();
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads all bars, not just the moved one: hue is progress * 360 / max degrees, and
        // saturation and value are progress / max in 0..1.
        float[] hsv = new float[]{(float)(this.hueBar.getProgress() * 360) / (float)this.hueBar.getMax(), (float)this.saturationBar.getProgress() / (float)this.saturationBar.getMax(), (float)this.valueBar.getProgress() / (float)this.valueBar.getMax()};
        if(this.alphaEnabled) {
            // Alpha progress maps back to 0..255 with integer division, for example 50 of 100
            // gives 127.
            this.color = Color.HSVToColor(this.alphaBar.getProgress() * 255 / this.alphaBar.getMax(), hsv);
        } else {
            this.color = Color.HSVToColor(hsv);
        }

        this.updatePreviewColor(this.color);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
