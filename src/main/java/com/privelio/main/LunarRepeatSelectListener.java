/*
 * Row-tap handler of the lunar repeat dialog. Holding the tap in pickedLunarRepeatType lets the
 * cancel button leave lunarRepeatType untouched.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class LunarRepeatSelectListener implements DialogInterface.OnClickListener {

	private LunarRepeatCheckListener state;

	LunarRepeatSelectListener(LunarRepeatCheckListener state) {
		this.state = state;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only records the tapped row. LunarRepeatConfirmListener applies it.
		state.activity.pickedLunarRepeatType = which;
	}
}
