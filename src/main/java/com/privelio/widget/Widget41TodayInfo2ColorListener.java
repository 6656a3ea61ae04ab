/*
 * Opens the HSV colour dialog for the todayInfo2 view of PriveLioWidgetConfigure41, starting from
 * the colour kept in that view's tag. A tag that is not an Integer throws ClassCastException.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget41TodayInfo2ColorListener implements View.OnClickListener {
	private PriveLioWidgetConfigure41 widget;

	Widget41TodayInfo2ColorListener(PriveLioWidgetConfigure41 widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		int color;
		// The today-info color is kept in the todayInfo2 tag. With no tag set, the dialog starts
		// from opaque yellow.
		if (widget.todayInfo2.getTag() == null)
			color = 0xffffff00;
		else
			color = (Integer) widget.todayInfo2.getTag();
		// widget.self fills both the first and the last argument, next to the clicked view and the
		// starting colour.
		HsvColorDialog dialog = new HsvColorDialog(widget.self, view, color,
				widget.self);
		dialog.show();
	}
}
