/*
 * Opens a ColorPickerDialog on the owner's activity, seeded with an opaque color that Color.rgb
 * builds from the owner's colorRed, colorGreen and colorBlue, each in 0 to 255.
 */
package com.privelio.main;

import android.graphics.Color;
import android.view.View;

/** Opens the color picker with the schedule's current color. */
final class ColorPickClickListener implements View.OnClickListener {
    private DutyModifyDialog owner;

    ColorPickClickListener(DutyModifyDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        new ColorPickerDialog(this.owner.activity, this.owner.self, Color.rgb(this.owner.colorRed, this.owner.colorGreen, this.owner.colorBlue)).show();
    }
}
