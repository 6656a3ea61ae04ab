/*
 * Positive button of the lunar repeat dialog. pickedLunarRepeatType is set only by
 * LunarRepeatSelectListener, so confirming without a tap applies the previous pick, or 0 if no row
 * was ever tapped.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class LunarRepeatConfirmListener implements DialogInterface.OnClickListener {

	private LunarRepeatCheckListener state;

	LunarRepeatConfirmListener(LunarRepeatCheckListener state) {
		this.state = state;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Confirming copies the row picked by LunarRepeatSelectListener into lunarRepeatType.
		state.activity.lunarRepeatType = state.activity.pickedLunarRepeatType;
	}
}
