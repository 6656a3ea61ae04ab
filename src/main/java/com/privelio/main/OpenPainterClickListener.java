/*
 * On click, marks the owning AddDutyActivity as having a temporary image and starts the painter
 * activity with the file name tmp_addduty.
 */
package com.privelio.main;

import android.content.Intent;
import android.view.View;

import com.privelio.painter.PriveLioPainterActivity;

final class OpenPainterClickListener implements android.view.View.OnClickListener {
	private AddDutyActivity activity;
	
	OpenPainterClickListener(AddDutyActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void onClick(View target) {
		this.activity.hasTempImage = true;
		// Context and launcher come from CalendarGlobals.addDutyActivity rather than the stored
		// activity field.
		Intent intent = new Intent(CalendarGlobals.addDutyActivity, PriveLioPainterActivity.class);
		intent.putExtra("filename", "tmp_addduty");
		CalendarGlobals.addDutyActivity.startActivity(intent);
    }
}
