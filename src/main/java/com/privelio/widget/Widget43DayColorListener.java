/*
 * Opens the color picker for the day color, seeded from dayViews[0]'s tag. Only that first element
 * is read, here and in Widget43SaveListener, with -1 (opaque white) as the fallback.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DayColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43 configure;

    Widget43DayColorListener(PriveLioWidgetConfigure43 configure){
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
