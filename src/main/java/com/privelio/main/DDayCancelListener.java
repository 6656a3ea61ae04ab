/*
 * Cancel handler with an empty onClick: it leaves the D-day list and table unchanged and never
 * reads the stored activity.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class DDayCancelListener implements DialogInterface.OnClickListener
{
	private DDayConfigActivity ddayActivity;
	
	DDayCancelListener(DDayConfigActivity ddayActivity)
	{
		this.ddayActivity = ddayActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
