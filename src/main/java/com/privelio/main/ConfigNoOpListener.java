/*
 * Dialog click handler whose onClick has an empty body; the stored ConfigActivity reference is
 * never read.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class ConfigNoOpListener implements DialogInterface.OnClickListener {
	private ConfigActivity activity;
	
	ConfigNoOpListener(ConfigActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// do nothing
    }
}
