/*
 * Makes the owner dialog's alarm button usable only while the watched compound button is checked:
 * checking enables it and clearing disables it.
 */
package com.privelio.main;

import android.widget.CompoundButton;

final class EndToggleListener implements CompoundButton.OnCheckedChangeListener {
    private DutyModifyDialog owner;

    EndToggleListener(DutyModifyDialog owner) {
        super();
        this.owner = owner;
    }

    /** Enables the alarm button while checked, disables it otherwise. */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(!isChecked) {
            this.owner.alarmButton.setEnabled(false);
            // Returning here keeps the unchecked case off the enable call.
            return;
        }

        this.owner.alarmButton.setEnabled(true);
    }
}
