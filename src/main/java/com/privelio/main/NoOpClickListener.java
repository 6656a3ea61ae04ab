/*
 * Dialog button listener with an empty onClick, so pressing its button just closes the dialog; the
 * DeleteConfirmListener it receives is only stored.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    private DeleteConfirmListener listener;

    NoOpClickListener(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
