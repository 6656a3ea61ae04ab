/*
 * On click, reads the file name stored on the view under the schedule_paint_file key and starts
 * PriveLioPainterActivity with it as the filename extra.
 */
package com.privelio.main;

import android.content.Intent;
import android.view.View;

import com.privelio.painter.PriveLioPainterActivity;

final class PaintButtonListener implements View.OnClickListener {
    private ScheduleListAdapter owner;

    PaintButtonListener(ScheduleListAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        String tag = (String) v.getTag(R.string.schedule_paint_file);
        Intent intent = new Intent(CalendarGlobals.todayInfoActivity, PriveLioPainterActivity.class);

        intent.putExtra("filename", tag);
        CalendarGlobals.todayInfoActivity.startActivity(intent);
    }
}
