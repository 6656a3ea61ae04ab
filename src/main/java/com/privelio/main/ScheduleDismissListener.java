/*
 * Dismiss button of the alarm notification screen. It uses the scheduleId and database of
 * NotificationResponseActivity and the player and vibrator wrappers held in CalendarGlobals.
 */
package com.privelio.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Cancels the notification, deletes the schedule record and stops the alarm sound and vibration.
 */
final class ScheduleDismissListener implements DialogInterface.OnClickListener {
	private NotificationResponseActivity activity;
	
	ScheduleDismissListener(NotificationResponseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // The notification and the schedule record are both addressed by activity.scheduleId.
        NotificationManager mgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel(int) uses no tag, so it matches only a notification posted under this id without
        // a tag.
        mgr.cancel(activity.scheduleId);
        CalendarDatabase.deleteSchedule(activity.database, activity.scheduleId);
        // Stop comes before release; once released, the player cannot be used again.
        if (CalendarGlobals.mediaPlayer != null) {
        	CalendarGlobals.mediaPlayer.player.stop();
        	CalendarGlobals.mediaPlayer.player.release();
        }
        if (CalendarGlobals.vibrator != null) {
        	CalendarGlobals.vibrator.vibrator.cancel();
        }
        // With a null appContext the whole process exits after finishing; otherwise only this
        // activity closes.
        if (CalendarGlobals.appContext != null) {
        	activity.finish();
        } else {
        	activity.finish();
        	// System.exit ends the process right after finish is requested.
        	System.exit(0);
        }
	}
}
