/*
 * Listener for the prompt's No button; a click does nothing beyond closing the dialog.
 */
package app.facebook;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
		
			
		}
		
	}
