package com.privelio.main;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Calendar;

final class NotificationSnoozeListener implements DialogInterface.OnClickListener
{
	private NotificationResponseActivity notificationActivity;
	
	NotificationSnoozeListener(NotificationResponseActivity notResAct)
	{
		notificationActivity = notResAct;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The notification, the daily alarm and its row stay as they are.
		/* Stop vibrator if vibrating */
        if ((CalendarGlobals.vibrator != null) && (CalendarGlobals.vibrator.vibrator != null))
        {
        	CalendarGlobals.vibrator.vibrator.cancel();
        }
        
        /* Stop player if playing */
        if ((CalendarGlobals.mediaPlayer != null) && (CalendarGlobals.mediaPlayer.player != null))
        {
        	CalendarGlobals.mediaPlayer.player.stop();
        }
        
        Calendar alarmCal = Calendar.getInstance();
		
		// The snooze is a fixed ten minutes from now; alarmSnooze is not read here.
		alarmCal.add(Calendar.MINUTE, 10);
		
		// Scheduling uses serviceContext, which must already be set.
		// One more ring, under a request code of its own, so the daily alarm keeps its time.
		Intent intent = new Intent(CalendarGlobals.serviceContext, AlarmMethods.class);
		intent.putExtra("HL_type", "alarm");
		PendingIntent sender = PendingIntent.getBroadcast(CalendarGlobals.serviceContext, (int) (alarmCal.getTimeInMillis() % 100000000), intent, 0);
		((AlarmManager) CalendarGlobals.serviceContext.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), sender);
		
		// With appContext null, the whole process ends after finishing; otherwise only this
		// activity closes.
		if (CalendarGlobals.appContext != null)
		{
			notificationActivity.finish();
		}
		else
		{
			notificationActivity.finish();
			System.exit(0);
		}
	}
}
