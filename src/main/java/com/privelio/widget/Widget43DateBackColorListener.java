/*
 * Opens an HsvColorDialog on the Widget43 configure screen for the date background. It is seeded
 * from the tag of dateBoxes[1], the same element Widget43SaveListener reads, and otherwise from
 * 0x44000000.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DateBackColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43 configure;

    Widget43DateBackColorListener(PriveLioWidgetConfigure43 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = 0x44000000;
	if(configure.dateBoxes[1].getTag() != null) color = (Integer)configure.dateBoxes[1].getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
