/*
 * Opens an HsvColorDialog for the holiday color. It starts from holidayViews[0]'s tag, or from
 * 0xFFFFFF00 when no color is tagged, the same fallback Widget43DefaultSaveListener saves for
 * holidayColor.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DefaultHolidayColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43Default configure;

    Widget43DefaultHolidayColorListener(PriveLioWidgetConfigure43Default configure){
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
