package com.privelio.main;

import android.content.DialogInterface;

/**
 * Dialog click handler with an empty onClick, so its button runs no code of its own here.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	private DutyModifyDialog parent;
	DismissClickListener(DutyModifyDialog dutymodifydialog){
		this.parent = dutymodifydialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i){
	}
}
