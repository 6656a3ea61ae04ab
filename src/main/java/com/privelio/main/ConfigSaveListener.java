package com.privelio.main;

import android.content.DialogInterface;

final class ConfigSaveListener implements DialogInterface.OnClickListener
{
	private ConfigActivity adapter = null;

	ConfigSaveListener(ConfigActivity adapter)
	{
		this.adapter = adapter;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// Stored before refreshing so the summaries show the newly chosen theme.
		CalendarGlobals.themeIndex = adapter.index;
		// As after the first-run country choice, the holidays are rebuilt on the next start.
		CalendarGlobals.isDebug = true;
		adapter.refreshSummaries();
	}
}
