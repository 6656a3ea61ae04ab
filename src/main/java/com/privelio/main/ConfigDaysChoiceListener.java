package com.privelio.main;

import android.content.DialogInterface;

final class ConfigDaysChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private ConfigActivity activity;

	ConfigDaysChoiceListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt,
			boolean paramBoolean) {
		// Copies each toggle into checkedItems at the clicked row, so the array must cover every
		// row.
		this.activity.calendarChecked[paramInt] = paramBoolean;
	}
}
