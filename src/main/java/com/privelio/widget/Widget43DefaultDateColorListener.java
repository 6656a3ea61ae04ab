/*
 * Opens the color picker for the date text color. It starts from dateViews[0]'s tag, or from -1
 * (opaque white) when untagged, the same element and default Widget43DefaultSaveListener uses.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DefaultDateColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43Default configure;

    Widget43DefaultDateColorListener(PriveLioWidgetConfigure43Default configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = -1;
	if(configure.dateViews[0].getTag() != null) color = (Integer)configure.dateViews[0].getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
