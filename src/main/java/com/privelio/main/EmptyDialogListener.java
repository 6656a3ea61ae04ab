/*
 * Dialog button listener that does nothing on click and never reads the activity it keeps.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener
{
	private PriveLio_Main_Activity adapter = null;

	EmptyDialogListener(PriveLio_Main_Activity adapter)
	{
		this.adapter = adapter;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		// Empty
	}
}
