package com.privelio.main;

import android.content.DialogInterface;

final class DdaySelectListener implements DialogInterface.OnClickListener {

	private RepeatCheckListener state;

	DdaySelectListener(RepeatCheckListener state) {
		this.state = state;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only records the tapped row. DdayConfirmListener applies it.
		state.activity.defaultCalendarIndex = which;
	}
}
