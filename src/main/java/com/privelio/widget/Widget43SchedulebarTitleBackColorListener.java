/*
 * Opens the HSV colour dialog for the background of the schedule bar title in
 * PriveLioWidgetConfigure43. The starting colour comes from scheduleTitleLayout's tag, and a tag
 * that is not an Integer throws ClassCastException.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43SchedulebarTitleBackColorListener implements View.OnClickListener {
	private PriveLioWidgetConfigure43 widget;

	Widget43SchedulebarTitleBackColorListener(PriveLioWidgetConfigure43 widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		int color;
		// The schedule title background color is kept in the layout's tag. With no tag set yet,
		// the dialog starts from translucent black.
		if (widget.scheduleTitleLayout.getTag() == null)
			color = 0x88000000;
		else
			color = (Integer) widget.scheduleTitleLayout.getTag();
		// The alpha 0x88 of the default is 136 out of 255, a little over half opaque.
		HsvColorDialog dialog = new HsvColorDialog(widget.activity, view,
				color, widget.activity);
		dialog.show();
	}
}
