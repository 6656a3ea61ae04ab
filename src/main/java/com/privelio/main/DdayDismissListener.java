package com.privelio.main;

import android.content.DialogInterface;

final class DdayDismissListener implements DialogInterface.OnClickListener {

	private RepeatCheckListener state;

	DdayDismissListener(RepeatCheckListener state) {
		this.state = state;
	}

	/**
	 * Cancel button. It changes nothing, so the dialog just closes.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
