/*
 * Handles the alarm dialog's dismiss button. It clears everything tied to the activity's
 * scheduleId: the posted notification, the pending alarm and the stored schedule row. It then
 * silences any vibration or tone held in CalendarGlobals and closes the screen. Nothing is
 * rescheduled.
 */
package com.privelio.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

final class AlarmDismissListener implements DialogInterface.OnClickListener
{
	private NotificationResponseActivity notificationActivity;
	
	AlarmDismissListener(NotificationResponseActivity notResAct)
	{
		notificationActivity = notResAct;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The notification is cancelled using scheduleId as its id.
		NotificationManager notifManager = (NotificationManager)notificationActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancel(notificationActivity.scheduleId);
		// Notification, alarm and row are all removed under the same scheduleId, so nothing fires
		// again.
		AlarmMethods.cancelAlarm(CalendarGlobals.serviceContext, notificationActivity.scheduleId);
		CalendarDatabase.removeSchedule(notificationActivity.database, notificationActivity.scheduleId);
		/* Stop vibrator if vibrating */
        if ((CalendarGlobals.vibrator != null) && (CalendarGlobals.vibrator.vibrator != null))
        {
        	// The holder and its vibrator may each be null, so both are checked before cancelling.
        	CalendarGlobals.vibrator.vibrator.cancel();
        }
        
        /* Stop player if playing */
        if ((CalendarGlobals.mediaPlayer != null) && (CalendarGlobals.mediaPlayer.player != null))
        {
        	// Stopped but not released, so the player object stays held by CalendarGlobals.
        	CalendarGlobals.mediaPlayer.player.stop();
        }
		// With appContext null, the whole process ends after finishing; otherwise only this
		// activity closes.
		if (CalendarGlobals.appContext != null)
		{
			// Nothing is reset on the globals before finishing, so the player and vibrator objects
			// stay referenced.
			notificationActivity.finish();
		}
		else
		{
			notificationActivity.finish();
			System.exit(0);
		}
	}
}
