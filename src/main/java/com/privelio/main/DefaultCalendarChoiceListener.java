/*
 * Row-tap handler for the default-calendar list. It stores the tapped index on the shared
 * ConfigActivity, and DefaultCalendarConfirmListener later turns that index into a calendar.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class DefaultCalendarChoiceListener implements DialogInterface.OnClickListener {

	private ConfigActivity activity;

	DefaultCalendarChoiceListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only records the tapped row index on the activity.
		activity.defaultCalendarIndex = which;
	}
}
