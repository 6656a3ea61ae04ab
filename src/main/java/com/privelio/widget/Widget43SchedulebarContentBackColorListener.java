/*
 * Opens an HsvColorDialog for the schedulebar content background. It starts from scheduleLayout's
 * tag, or from 0x44000000 when untagged, the value Widget43SaveListener saves as
 * schedulebarContentBackColor.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43SchedulebarContentBackColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43 configure;

    Widget43SchedulebarContentBackColorListener(PriveLioWidgetConfigure43 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = 0x44000000;
	if(configure.scheduleLayout.getTag() != null) color = (Integer)configure.scheduleLayout.getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
