/*
 * Opens the color picker for the day color on the Widget43Default screen. It starts from
 * dayViews[0]'s tag, or from -1 (opaque white), exactly as Widget43DefaultSaveListener reads it.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DefaultDayColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43Default configure;

    Widget43DefaultDayColorListener(PriveLioWidgetConfigure43Default configure){
	this.configure = configure;
    }
    
    @Override public final void onClick(View v){
	int color = -1;
	if(configure.dayViews[0].getTag() != null) color = (Integer)configure.dayViews[0].getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
