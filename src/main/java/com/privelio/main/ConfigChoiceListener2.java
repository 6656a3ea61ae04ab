package com.privelio.main;

import android.content.DialogInterface;

final class ConfigChoiceListener2 implements DialogInterface.OnClickListener
{
	private ConfigActivity configActivity;
	
	ConfigChoiceListener2(ConfigActivity configAct)
	{
		configActivity = configAct;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Only records the tapped position in configActivity.index; nothing is applied here.
		configActivity.index = which;
	}
}
