/*
 * Ok handler of the pen size dialog: copies the size held in penSize, set by the seek bar, into
 * the paint's stroke width.
 */
package com.privelio.painter;

import android.content.DialogInterface;

final class PenSizeApplyListener implements DialogInterface.OnClickListener {

	private PenSizeClickListener parent;

	PenSizeApplyListener(PenSizeClickListener parent){
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		this.parent.activity.paint.setStrokeWidth(this.parent.activity.penSize);
	}
}
