/*
 * Opens an HsvColorDialog for the holiday color on the Widget43 screen. It starts from
 * holidayViews[0]'s tag, or from 0xFFFFFF00 when untagged, as Widget43SaveListener also does.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43HolidayColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43 configure;

    Widget43HolidayColorListener(PriveLioWidgetConfigure43 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = 0xFFFFFF00;
	if(configure.holidayViews[0].getTag() != null) color = (Integer)configure.holidayViews[0].getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
