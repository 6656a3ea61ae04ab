/*
 * Moves a fired reminder ten minutes later when the snooze button of the notification dialog is
 * pressed. onClick clears the notification and refills the activity's schedule object from the
 * values the notification activity holds. It finds that day's ScheduleManager on the month pages,
 * or builds a lone one when no pages exist, and sets the new time to now plus ten minutes. It then
 * silences the shared vibrator and media player, cancels the old alarm, deletes the old row and
 * removes the old entry from the day's list. When month pages exist it also refreshes them, and
 * last it adds the moved schedule back through addSchedule.
 */
package com.privelio.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

final class ScheduleSnoozeListener implements DialogInterface.OnClickListener
{
	/**
	 * Every value onClick reads comes from here: the reminder's id, its text and times, its day
	 * and month, the open database, and the schedule object being refilled.
	 */
	private NotificationResponseActivity notificationActivity;
	
	ScheduleSnoozeListener(NotificationResponseActivity notResAct)
	{
		notificationActivity = notResAct;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The service is looked up through the activity because this listener keeps no Context of
		// its own.
		NotificationManager notifManager = (NotificationManager)notificationActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The same scheduleId identifies the notification, the alarm and the database row.
		notifManager.cancel(notificationActivity.scheduleId);
		
		// The old scheduleId goes into the refilled schedule. The same value is used again below
		// as reminderId to cancel the alarm, delete the row and find the list entry.
		notificationActivity.schedule.setReminder(notificationActivity.scheduleId);
		notificationActivity.schedule.setTitle(notificationActivity.title);
		notificationActivity.schedule.setMemo(notificationActivity.contents);
		notificationActivity.schedule.setDescription(notificationActivity.place);
		notificationActivity.schedule.setTimeRange(notificationActivity.startHour, notificationActivity.startMinute, notificationActivity.endHour, notificationActivity.endMinute);
		Calendar.getInstance().add(Calendar.MINUTE, 10);
		// month and day are 1-based, so they are shifted down by one for the zero-based page and
		// day lists.
		// A process started by the alarm has no month pages: today's day then stands alone.
		ScheduleManager st = CalendarGlobals.monthPages == null ? new ScheduleManager() : (ScheduleManager) CalendarGlobals.monthPages[notificationActivity.month - 1].days.get(notificationActivity.day - 1);
		// Only a manager built here needs a date, because a page day is taken as it stands. The
		// year comes from today's clock, since the activity supplies only a day and a month.
		if (CalendarGlobals.monthPages == null)
			st.setDate(notificationActivity.day, notificationActivity.month, Calendar.getInstance().get(Calendar.YEAR));
		
		// Ties the schedule to the same ScheduleManager whose addSchedule stores it at the end.
		notificationActivity.schedule.setDay(st);
		
		Calendar cal = Calendar.getInstance();
		// The reminder moves ten minutes ahead, and Calendar rolls the other fields over. For
		// example, 23:55 on the 31st becomes 00:05 on the 1st of the next month.
		cal.add(Calendar.MINUTE, 10);
		// Calendar.MONTH is zero-based, so adding 1 stores a 1-based month, the same form as the
		// month and day fields used above.
		notificationActivity.schedule.setDateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
		
		/* Stop vibrator if vibrating */
        if ((CalendarGlobals.vibrator != null) && (CalendarGlobals.vibrator.vibrator != null))
        {
        	CalendarGlobals.vibrator.vibrator.cancel();
        }
        
        /* Stop player if playing */
        if ((CalendarGlobals.mediaPlayer != null) && (CalendarGlobals.mediaPlayer.player != null)) {

        	CalendarGlobals.mediaPlayer.player.stop();
        	
        	// Released after stopping, so this player object cannot be started again.
        	CalendarGlobals.mediaPlayer.player.release();
        	
        }
        
        /* Remove reminder from database & reschedule for new reminder */
        Context context = CalendarGlobals.serviceContext;
        SQLiteDatabase database = notificationActivity.database;
		// Kept in a local because it is needed three times: to cancel the alarm, to delete the row
		// and to match the entry in the day's list.
		int reminderId = notificationActivity.scheduleId;
		
		/* Cancel alarm for specified reminder */
		AlarmMethods.cancelAlarm(context, reminderId);
		/* Delete reminder from database */
		CalendarDatabase.deleteSchedule(database, reminderId);
		// Subtracting 2615 undoes the offset that AddScheduleTest shows between an event's _id and
		// its reminder id, so refresh receives the event row id.
		CalendarRefresher.refresh(context, reminderId - 2615, false);
		
		// Only the first match is removed. The break keeps removal inside the loop from skipping
		// elements.
		for (int i = 0; i < st.schedules.size(); i ++) {
			
			// Entries are matched by reminder id, not by object identity, because schedule was
			// refilled in place rather than taken from this list.
			if (((Duty) st.schedules.get(i)).getReminder() == reminderId) {
				
				st.schedules.remove(st.schedules.get(i));
				
				break;
				
			}
			
		}
		
		// Neighbouring months refresh first, and the displayed month refreshes last with true.
		if (CalendarGlobals.monthPages != null) {
		CalendarRefresher.refresh(CalendarGlobals.displayMonth - 1, false);
		CalendarRefresher.refresh(CalendarGlobals.displayMonth + 1, false);
		CalendarRefresher.refresh(CalendarGlobals.displayMonth, true);
		
		// Compares 1-based month numbers. Every page except the two neighbours is marked unloaded,
		// including the displayed month.
		for (int i = 0; i < 12; i ++) {
			if ((i + 1) != (CalendarGlobals.displayMonth + 1) 
					&& (i + 1) != (CalendarGlobals.displayMonth - 1)) {
				CalendarGlobals.monthPages[i].loaded = false;
			}
		}
		}
		
		/* Add the rescheduled reminder to its day */
        st.addSchedule(CalendarGlobals.serviceContext, database, notificationActivity.schedule, CalendarGlobals.mainActivity != null);
		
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
