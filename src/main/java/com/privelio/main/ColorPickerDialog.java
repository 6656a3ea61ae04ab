/*
 * Shows a dialog whose only content is a ColorWheelView started at initialColor. The wheel reports
 * picks through a DialogPickCallback built around this dialog, which holds the caller's listener.
 */
package com.privelio.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public final class ColorPickerDialog extends Dialog {
    IntSelectionCallback listener;
    private int initialColor;

    public ColorPickerDialog(Context context, IntSelectionCallback listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogPickCallback dpc = new DialogPickCallback(this);
        this.setContentView(new ColorWheelView(this.getContext(), dpc, this.initialColor));
        this.setTitle("PriveLio Color Picker");
    }
}
