/*
 * Dialog button handler that does nothing, so pressing the button only dismisses the dialog.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
