package com.privelio.main;

import android.content.DialogInterface;

final class DdayConfirmListener implements DialogInterface.OnClickListener {

	private RepeatCheckListener state;

	DdayConfirmListener(RepeatCheckListener state) {
		this.state = state;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Confirming copies the row picked by DdaySelectListener into selectedIndex.
		state.activity.selectedIndex = state.activity.defaultCalendarIndex;
	}
}
