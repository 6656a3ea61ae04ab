/*
 * Opens the color picker for the title text color. It starts from titleView's tag, or from -1
 * (opaque white), the same view and default Widget43DefaultSaveListener saves as titleColor.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DefaultTitleColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43Default configure;

    Widget43DefaultTitleColorListener(PriveLioWidgetConfigure43Default configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = -1;
	if(configure.titleView.getTag() != null) color = (Integer)configure.titleView.getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
