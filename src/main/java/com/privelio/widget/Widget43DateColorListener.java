/*
 * Opens the HSV colour dialog for the date labels of PriveLioWidgetConfigure43. The starting
 * colour comes from the first date view's tag, and a tag that is not an Integer throws
 * ClassCastException.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43DateColorListener implements View.OnClickListener {
	private PriveLioWidgetConfigure43 widget;

	Widget43DateColorListener(PriveLioWidgetConfigure43 widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		int color;
		// Only the first date view's tag is read for the current color. With no tag set, the
		// dialog starts from opaque white.
		if (widget.dateViews[0].getTag() == null)
			color = 0xffffffff;
		else
			color = (Integer) widget.dateViews[0].getTag();
		// widget.activity fills both the first and the last argument, next to the clicked view and
		// the starting colour.
		HsvColorDialog dialog = new HsvColorDialog(widget.activity, view,
				color, widget.activity);
		dialog.show();
	}
}
