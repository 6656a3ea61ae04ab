/*
 * Opens the HSV colour dialog for the title background in PriveLioWidgetConfigure43. The starting
 * colour comes from titleLayout's tag, and a tag that is not an Integer throws ClassCastException.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43TitleBackColorListener implements View.OnClickListener {
	private PriveLioWidgetConfigure43 widget;

	Widget43TitleBackColorListener(PriveLioWidgetConfigure43 widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		int color;
		// The current title background color is kept in the layout's tag. With no tag set yet, the
		// dialog starts from translucent black.
		color = widget.titleLayout.getTag() == null ? 0x88000000
				: (Integer) widget.titleLayout.getTag();

		// The default alpha 0x88 is 136 out of 255, the same default the schedule bar title
		// background uses.
		HsvColorDialog dialog = new HsvColorDialog(widget.activity, view,
				color, widget.activity);
		dialog.show();
	}
}
