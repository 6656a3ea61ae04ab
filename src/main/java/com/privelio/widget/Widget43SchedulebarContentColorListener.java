/*
 * Opens an HsvColorDialog for the schedulebar content text. It starts from scheduleView's tag, or
 * from -1 (opaque white), matching the schedulebarContentColor default in Widget43SaveListener.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43SchedulebarContentColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43 configure;

    Widget43SchedulebarContentColorListener(PriveLioWidgetConfigure43 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = -1;
	if(configure.scheduleView.getTag() != null) color = (Integer)configure.scheduleView.getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
