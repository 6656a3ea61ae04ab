/*
 * Dialog click handler whose onClick is empty, so a button wired to it only gets the dialog's
 * usual dismissal; the stored activity is never read.
 */
package com.privelio.main;

import android.content.DialogInterface;

/**
 * Listener that does nothing.
 * 
 */
final class MainNoOpListener implements DialogInterface.OnClickListener {
	private PriveLio_Main_Activity activity;
	
	MainNoOpListener(PriveLio_Main_Activity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	// do nothing
    }
    
}
