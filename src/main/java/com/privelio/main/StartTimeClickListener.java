/*
 * Opens the start-time editor, built like the end-time one but reading owner.startTime and taking
 * its title from a string resource. It fills the hour and minute labels and the AM/PM button, then
 * writes those views into the owner's summaryLabel, detailLabel and extraButtonA to extraButtonG.
 * The step listeners and TimeSetConfirmListener reach the views through those fields via the
 * instance passed to them. The end-time editor writes the same fields, so whichever dialog opened
 * last owns them.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** Called when the start time button is tapped. Opens a dialog to set the start time. */
final class StartTimeClickListener implements View.OnClickListener {
    final DutyModifyDialog owner;

    StartTimeClickListener(DutyModifyDialog owner) {
        super();
        this.owner = owner;
    }

    /**
     * Opens a time-setting dialog with:
     * - Hour increment/decrement buttons
     * - Minute and ten-minute increment/decrement buttons
     * - AM/PM toggle button
     * - Confirm and cancel buttons
     */
    @Override
    public final void onClick(View view) {
        // These defaults of hour 1, minute 0 and AM/PM index 0 give 01:00 with the am label and
        // stay in place when startTime[0] is negative.
        int hour = 1;
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this.owner.activity).setTitle(this.owner.activity.getString(R.string.set_start_time)).setIcon(R.drawable.icon_privelio_bold);

        View layout = this.owner.activity.getLayoutInflater().inflate(R.layout.set_scheduletime_dialog, null);
        int minute = 0;
        int ampmIndex = 0;
        // A non-negative startTime[0] means a time is set; slots 1 and 2 then give the minute and
        // the AM/PM index.
        if(this.owner.startTime[0] >= 0) {
            hour = this.owner.startTime[0];
            minute = this.owner.startTime[1];
            ampmIndex = this.owner.startTime[2];
        }

        String hourText = DutyModifyDialog.padTwoDigits(hour);
        String minuteText = DutyModifyDialog.padTwoDigits(minute);
        this.owner.summaryLabel = (TextView)layout.findViewById(R.id.hour_show);
        this.owner.summaryLabel.setText(hourText);
        // Turning off touch focus keeps the labels display-only, so only the step buttons change
        // them.
        this.owner.summaryLabel.setFocusableInTouchMode(false);
        this.owner.detailLabel = (TextView)layout.findViewById(R.id.minute_show);
        this.owner.detailLabel.setText(minuteText);
        this.owner.detailLabel.setFocusableInTouchMode(false);
        this.owner.extraButtonA = (Button)layout.findViewById(R.id.hour_up);
        this.owner.extraButtonB = (Button)layout.findViewById(R.id.hour_down);
        this.owner.extraButtonC = (Button)layout.findViewById(R.id.minute_up);
        this.owner.extraButtonD = (Button)layout.findViewById(R.id.minute_down);
        this.owner.extraButtonE = (Button)layout.findViewById(R.id.minute_10up);
        this.owner.extraButtonF = (Button)layout.findViewById(R.id.minute_10down);
        this.owner.extraButtonG = (Button)layout.findViewById(R.id.ampm);
        // Index 0 picks the am string; every other value picks pm.
        String ampmLabel = ampmIndex == 0 ? this.owner.activity.getString(R.string.am) : this.owner.activity.getString(R.string.pm);
        this.owner.extraButtonG.setText(ampmLabel);
        // The hour and minute increments use wheel listeners, and every other button has its own
        // start-time listener; all receive this instance.
        this.owner.extraButtonA.setOnClickListener(new HourIncrementWheelListener(this));
        this.owner.extraButtonB.setOnClickListener(new StartHourDownListener(this));
        this.owner.extraButtonC.setOnClickListener(new MinuteIncrementWheelListener(this));
        this.owner.extraButtonD.setOnClickListener(new StartMinuteDownListener(this));
        this.owner.extraButtonE.setOnClickListener(new StartMinuteTensUpListener(this));
        this.owner.extraButtonF.setOnClickListener(new StartMinuteTensDownListener(this));
        this.owner.extraButtonG.setOnClickListener(new StartAmPmToggleListener(this));
        builder.setPositiveButton(this.owner.activity.getString(R.string.confirm), new TimeSetConfirmListener(this));
        // The inflated layout is set as the body, and show() runs last, after confirm and cancel
        // are attached.
        builder.setNegativeButton(this.owner.activity.getString(R.string.cancel), new DismissDialogListener(this)).setView(layout).show();
    }
}
