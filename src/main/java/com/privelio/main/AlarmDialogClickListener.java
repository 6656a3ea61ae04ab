package com.privelio.main;

import android.app.AlertDialog;
import android.view.View;

/** Called when the alarm button is tapped. Opens an alarm preset selection dialog. */
final class AlarmDialogClickListener implements View.OnClickListener {
    final DutyModifyDialog owner;

    AlarmDialogClickListener(DutyModifyDialog dialog) {
        super();
        this.owner = dialog;
    }

    /** Shows the alarm presets as single-choice items with the third entry preselected, plus confirm and cancel buttons. */
    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this.owner.activity).setTitle(this.owner.activity.getString(R.string.alarm_set)).setIcon(R.drawable.icon_privelio_bold);

        builder.setPositiveButton(this.owner.activity.getString(R.string.confirm), new AlarmOptionConfirmListener(this));
        builder.setNegativeButton(this.owner.activity.getString(R.string.cancel), new AlarmCancelListener(this));
        // Index 2 is preselected on every opening, whatever the owner's pendingAlarmIndex holds
        // from an earlier pick.
        builder.setSingleChoiceItems(this.owner.alarmLabels, 2, new AlarmOptionSelectListener(this)).show();
    }
}
