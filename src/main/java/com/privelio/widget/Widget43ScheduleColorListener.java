/*
 * Opens the color picker for the schedule text color on the Widget43 screen. It starts from
 * scheduleViews[0]'s tag, or from -1 (opaque white), the element and default Widget43SaveListener
 * reads.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43ScheduleColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43 configure;

    Widget43ScheduleColorListener(PriveLioWidgetConfigure43 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = -1;
	if(configure.scheduleViews[0].getTag() != null) color = (Integer)configure.scheduleViews[0].getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
