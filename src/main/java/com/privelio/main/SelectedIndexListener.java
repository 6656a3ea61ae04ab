/*
 * Records the row tapped in a single-choice list by writing its index into spareInt2 on the
 * activity held by the owning RepeatOptionsCheckListener; each tap overwrites the previous value.
 */
package com.privelio.main;

import android.content.DialogInterface;

/** Stores the index picked in a single-choice dialog. */
final class SelectedIndexListener implements DialogInterface.OnClickListener {
    private RepeatOptionsCheckListener owner;

    SelectedIndexListener(RepeatOptionsCheckListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.spareInt2 = which;
    }
}
