/*
 * Opens an HsvColorDialog from the Widget41 configure screen for the left-side background. The
 * dialog starts from the Integer color held in leftBackground's tag, or from 0x88000000 when no
 * color has been tagged yet.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget41LeftsideBackgroundColorListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure41 configure;

    Widget41LeftsideBackgroundColorListener(PriveLioWidgetConfigure41 configure){
	this.configure = configure;
    }
    
    @Override public final void onClick(View v){
	int color = 0x88000000;
	if(configure.leftBackground.getTag() != null) color = (Integer)configure.leftBackground.getTag();
	HsvColorDialog colorDialog = new HsvColorDialog(
		configure.self, v, color,
		configure.self);
	colorDialog.show();
    }

}
