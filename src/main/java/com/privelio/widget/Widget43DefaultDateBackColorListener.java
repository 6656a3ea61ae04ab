/*
 * Opens an HsvColorDialog on the Widget43Default configure screen for the date background. It is
 * seeded from dateBoxes[1]'s tag, the element Widget43DefaultSaveListener also reads, or from
 * 0x44000000 when untagged.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DefaultDateBackColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43Default configure;

    Widget43DefaultDateBackColorListener(PriveLioWidgetConfigure43Default configure){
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
