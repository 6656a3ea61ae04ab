/*
 * Opens an HsvColorDialog for the todayInfo text color. It starts from todayInfo's tag, or from -1
 * (0xFFFFFFFF, opaque white) when untagged, matching the default Widget41SaveListener writes for
 * todayInfoTextColor41.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget41TodayInfoColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure41 configure;

    Widget41TodayInfoColorListener(PriveLioWidgetConfigure41 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = -1;
	if(configure.todayInfo.getTag() != null) color = (Integer)configure.todayInfo.getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.self, v, color,
		configure.self);
	colorDialog.show();
    }
}
