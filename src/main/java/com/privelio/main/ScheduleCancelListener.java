/*
 * Empty click handler for cancelling a schedule deletion. The stored delete-button listener is
 * never read, so nothing changes.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class ScheduleCancelListener implements DialogInterface.OnClickListener
{
	private DeleteButtonListener deleteButtonListener;
	
	ScheduleCancelListener(DeleteButtonListener deleteBtnListener)
	{
		deleteButtonListener = deleteBtnListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
