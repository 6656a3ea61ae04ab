/*
 * Opens an HsvColorDialog for the schedules text color. It starts from schedulesText's tag, or
 * from -1 (0xFFFFFFFF, opaque white) when no tag exists, the same default Widget41SaveListener
 * stores.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget41SchedulesColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure41 configure;

    Widget41SchedulesColorListener(PriveLioWidgetConfigure41 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = -1;
	if(configure.schedulesText.getTag() != null) color = (Integer)configure.schedulesText.getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.self, v, color,
		configure.self);
	colorDialog.show();
    }

}
