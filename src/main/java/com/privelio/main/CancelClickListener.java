package com.privelio.main;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private AlarmDialogListener parent;

	CancelClickListener(AlarmDialogListener alarmdialoglistener) {
		this.parent = alarmdialoglistener;
	}

	/**
	 * Leaves everything unchanged, so the pending repeatType is never confirmed.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
