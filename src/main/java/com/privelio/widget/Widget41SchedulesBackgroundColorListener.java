/*
 * Opens an HsvColorDialog on the Widget41 configure screen for the schedules background. It starts
 * from the Integer in schedulesBackground's tag, or from 0x44000000 when untagged, the same
 * default Widget41SaveListener saves.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget41SchedulesBackgroundColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure41 configure;

    Widget41SchedulesBackgroundColorListener(PriveLioWidgetConfigure41 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = 0x44000000;
	if(configure.schedulesBackground.getTag() != null) color = (Integer)configure.schedulesBackground.getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.self, v, color,
		configure.self);
	colorDialog.show();
    }

}
