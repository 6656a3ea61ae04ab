/*
 * Cancel handler for the code input dialog; it does nothing, and the dialog closes as AlertDialog
 * buttons do.
 */
package com.privelio.painter;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	private PriveLioPainterActivity activity;

	EmptyDialogClickListener(PriveLioPainterActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		return;
	}
}
