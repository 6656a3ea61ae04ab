/*
 * Negative button of the lunar repeat dialog. It never copies pickedLunarRepeatType, so
 * lunarRepeatType keeps its earlier value and nothing unticks the repeat checkbox.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class LunarRepeatCancelListener implements DialogInterface.OnClickListener {

	private LunarRepeatCheckListener state;

	LunarRepeatCancelListener(LunarRepeatCheckListener state) {
		this.state = state;
	}

	/**
	 * Cancel button. It changes nothing, so the dialog just closes.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
