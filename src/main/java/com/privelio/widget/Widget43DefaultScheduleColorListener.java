/*
 * Opens an HsvColorDialog for the schedule text color on the Widget43Default screen. It starts
 * from scheduleViews[0]'s tag, or from -1 (opaque white) when untagged, matching
 * Widget43DefaultSaveListener.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DefaultScheduleColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43Default configure;

    Widget43DefaultScheduleColorListener(PriveLioWidgetConfigure43Default configure){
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
