/*
 * Cancel handler of the pen size dialog; it leaves the stroke width unchanged, so any seek bar
 * movement is dropped.
 */
package com.privelio.painter;

import android.content.DialogInterface;

final class PenSizeCancelListener implements DialogInterface.OnClickListener {

	private PenSizeClickListener parent;

	PenSizeCancelListener(PenSizeClickListener parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		return;
	}
}
