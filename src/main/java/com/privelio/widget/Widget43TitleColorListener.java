/*
 * Opens the HSV colour dialog for the title text in PriveLioWidgetConfigure43. The starting colour
 * comes from titleView's tag, and a tag that is not an Integer throws ClassCastException.
 */
package com.privelio.widget;

import android.view.View;

import com.privelio.main.HsvColorDialog;

final class Widget43TitleColorListener implements View.OnClickListener {
	private PriveLioWidgetConfigure43 widget;

	Widget43TitleColorListener(PriveLioWidgetConfigure43 widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		int color;
		// The current title text color is kept in the view's tag. With no tag set yet, the dialog
		// starts from opaque white.
		if (widget.titleView.getTag() == null)
			color = 0xffffffff;
		else
			color = (Integer) widget.titleView.getTag();
		// widget.activity fills both the first and the last argument, next to the clicked view and
		// the starting colour.
		HsvColorDialog dialog = new HsvColorDialog(widget.activity, view,
				color, widget.activity);
		dialog.show();
	}
}
