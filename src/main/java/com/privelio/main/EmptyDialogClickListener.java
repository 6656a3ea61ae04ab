/*
 * Dialog button handler whose onClick does nothing; it only stores the StartTimeDialogListener
 * passed to its constructor.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener{

	private StartTimeDialogListener owner;
	EmptyDialogClickListener(StartTimeDialogListener ownerParent){
		this.owner = ownerParent;
	}
	
	public final void onClick(DialogInterface dialog, int which){
	}
	
}
