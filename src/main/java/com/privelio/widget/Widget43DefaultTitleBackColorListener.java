/*
 * Opens an HsvColorDialog for the title background. It starts from titleLayout's tag, or from
 * 0x88000000 when no color is tagged, the same fallback Widget43DefaultSaveListener stores under
 * titleBackColor.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DefaultTitleBackColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43Default configure;

    Widget43DefaultTitleBackColorListener(PriveLioWidgetConfigure43Default configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int color = 0x88000000;
	if(configure.titleLayout.getTag() != null) color = (Integer)configure.titleLayout.getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.activity, v, color,
		configure.activity);
	colorDialog.show();
    }

}
