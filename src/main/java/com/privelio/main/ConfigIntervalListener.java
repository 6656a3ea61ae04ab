package com.privelio.main;

import android.content.DialogInterface;

/**
 * Turns the list row picked in a dialog into a count and stores it on the owning ConfigActivity
 * for a later save step to read.
 */
final class ConfigIntervalListener implements DialogInterface.OnClickListener {
	private ConfigActivity activity;
	
	ConfigIntervalListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void onClick(DialogInterface dialog, int which) {
    	// Rows 0 to 6 map to 1, 2, 3, 5, 10, 20 and 100000, so row 3 gives 5; any other index
    	// leaves count unchanged.
    	switch (which) {
    	case 0: this.activity.count = 1;      break;
    	case 1: this.activity.count = 2;      break;
    	case 2: this.activity.count = 3;      break;
    	case 3: this.activity.count = 5;      break;
    	case 4: this.activity.count = 10;     break;
    	case 5: this.activity.count = 20;     break;
    	case 6: this.activity.count = 100000; break;
    	default: break;
    	}
	}
}
