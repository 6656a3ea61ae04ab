package com.privelio.main;

import android.content.DialogInterface;

final class ConfigChoiceListener implements DialogInterface.OnClickListener {

	private ConfigActivity activity;

	ConfigChoiceListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only records the tapped row index on the activity.
		activity.defaultCalendarIndex = which;
	}
}
