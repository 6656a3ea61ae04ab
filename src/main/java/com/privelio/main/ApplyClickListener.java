/*
 * Dialog click handler that, for whichever button it is attached to, copies spareInt2 into
 * spareInt1 on the parent's activity.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class ApplyClickListener implements DialogInterface.OnClickListener {
	private RepeatOptionsCheckListener parent;
	ApplyClickListener(RepeatOptionsCheckListener repeatoptionscheckerlistener){
		this.parent = repeatoptionscheckerlistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i){
		this.parent.activity.spareInt1 = this.parent.activity.spareInt2;
	}
}
