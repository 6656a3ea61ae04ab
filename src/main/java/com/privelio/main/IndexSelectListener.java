package com.privelio.main;

import android.content.DialogInterface;

final class IndexSelectListener implements DialogInterface.OnClickListener {
	private AlarmDialogListener parent;

	IndexSelectListener(AlarmDialogListener alarmdialoglistener) {
		this.parent = alarmdialoglistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Only records the tapped row. FontSelectedListener confirms it later.
		this.parent.activity.repeatType = i;
	}
}
