/*
 * Handles the alarm dialog's snooze button. It clears the current notification, alarm and schedule
 * row for scheduleId and silences vibration and tone. It then schedules a new alarm ten minutes
 * ahead and closes the screen. The new alarm is set through AlarmMethods.scheduleAlarm from the
 * database rather than carrying over the old row.
 */
package com.privelio.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

final class AlarmSnoozeListener implements DialogInterface.OnClickListener
{
	private NotificationResponseActivity notificationActivity;
	
	AlarmSnoozeListener(NotificationResponseActivity notResAct)
	{
		notificationActivity = notResAct;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The notification is cancelled using scheduleId as its id.
		NotificationManager notifManager = (NotificationManager)notificationActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		notifManager.cancel(notificationActivity.scheduleId);
		// The old alarm is cancelled before the new one is scheduled, so the two never both stay
		// pending under this scheduleId.
		AlarmMethods.cancelAlarm(CalendarGlobals.serviceContext, notificationActivity.scheduleId);
		// The row is deleted before the new alarm is scheduled from the same database.
		CalendarDatabase.removeSchedule(notificationActivity.database, notificationActivity.scheduleId);
		/* Stop vibrator if vibrating */
        if ((CalendarGlobals.vibrator != null) && (CalendarGlobals.vibrator.vibrator != null))
        {
        	// The holder and its vibrator may each be null, so both are checked first.
        	CalendarGlobals.vibrator.vibrator.cancel();
        }
        
        /* Stop player if playing */
        if ((CalendarGlobals.mediaPlayer != null) && (CalendarGlobals.mediaPlayer.player != null))
        {
        	// Stopped but not released, as in the dismiss path.
        	CalendarGlobals.mediaPlayer.player.stop();
        }
        
        // Calendar.getInstance takes the current time in the default zone. For example, a snooze
        // at 7:55 targets 8:05.
        Calendar alarmCal = Calendar.getInstance();
		
		// The snooze is a fixed ten minutes from now; alarmSnooze is not read here.
		alarmCal.add(Calendar.MINUTE, 10);
		
		// Scheduling uses serviceContext, which must already be set.
		AlarmMethods.scheduleAlarm(CalendarGlobals.serviceContext, notificationActivity.database, alarmCal);
		
		// With appContext null, the whole process ends after finishing; otherwise only this
		// activity closes.
		if (CalendarGlobals.appContext != null)
		{
			// Finishing closes the dialog activity. The new alarm stays scheduled either way.
			notificationActivity.finish();
		}
		else
		{
			notificationActivity.finish();
			System.exit(0);
		}
	}
}
