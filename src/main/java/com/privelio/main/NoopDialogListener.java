/*
 * Stateless dialog click handler that does nothing, for buttons that only need the dialog to
 * close.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {}
}
