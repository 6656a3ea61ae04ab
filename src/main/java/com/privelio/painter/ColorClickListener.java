/*
 * Opens a color picker dialog on click, handing it the painter activity, whose onSelected sets the
 * pen's paint color.
 */
package com.privelio.painter;

import android.view.View;

import com.privelio.main.ColorPickerDialog;

final class ColorClickListener implements View.OnClickListener {

	private PriveLioPainterActivity activity;

	ColorClickListener(PriveLioPainterActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view){
		new ColorPickerDialog(this.activity.activity, this.activity.activity, -1).show();
	}
}
