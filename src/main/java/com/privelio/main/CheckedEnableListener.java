/*
 * Locks the owner dialog's start and end time buttons while the watched compound button is
 * checked, and unlocks both when it is cleared.
 */
package com.privelio.main;

import android.widget.CompoundButton;

final class CheckedEnableListener implements CompoundButton.OnCheckedChangeListener {
    private DutyModifyDialog owner;

    CheckedEnableListener(DutyModifyDialog owner) {
        super();
        this.owner = owner;
    }

    /** Disables the start and end time buttons while checked, enables them otherwise. */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked) {
            this.owner.startTimeButton.setEnabled(false);
            this.owner.endTimeButton.setEnabled(false);
            // The return keeps the checked case from reaching the re-enable calls below.
            return;
        }

        this.owner.startTimeButton.setEnabled(true);
        this.owner.endTimeButton.setEnabled(true);
    }
}
