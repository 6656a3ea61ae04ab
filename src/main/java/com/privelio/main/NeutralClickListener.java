/*
 * Dialog click handler whose onClick is empty, so pressing its button runs no code here, whatever
 * listener it was built with.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
	private RepeatOptionsCheckListener parent;
	NeutralClickListener(RepeatOptionsCheckListener repeatoptionscheckerlistener){
		this.parent = repeatoptionscheckerlistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i){
	}
}
