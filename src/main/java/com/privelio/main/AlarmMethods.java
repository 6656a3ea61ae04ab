package com.privelio.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.privelio.widget.PriveLioWidgetProvider41;
import com.privelio.widget.PriveLioWidgetProvider43;
import com.privelio.widget.PriveLioWidgetProvider43Default;

import java.util.Calendar;

/**
 * Receiver that also schedules and cancels its own alarms. Every broadcast it handles must carry
 * an "HL_type" extra, which picks the branch in onReceive.
 */
public final class AlarmMethods extends BroadcastReceiver {

	/**
	 * Cancel an existing alarm.
	 *
	 * @param context   the current application context
	 * @param alarmId   the request code of this alarm
	 */
	public static void cancelAlarm(Context context, int alarmId) {
		// AlarmManager matches the PendingIntent by request code and target component only, not by
		// extras. alarmId must therefore equal the id that scheduleAlarm derived, or nothing is
		// cancelled.
		Intent intent = new Intent(context, AlarmMethods.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		alarmManager.cancel(sender);
	}
	
	/**
	 * Schedule a new alarm.
	 * 
	 * @param context   the current application context
	 * @param db        the database instance
	 * @param nextAlarm the time when this alarm will execute
	 */
	public static void scheduleAlarm(Context context, SQLiteDatabase db, Calendar nextAlarm) {
		Intent intent      = new Intent(context, AlarmMethods.class);
		// Keeps the low eight decimal digits of the epoch millis, so the id always fits in an int.
		// Example: 1,234,567,890,123 ms gives 67,890,123. Two times that differ by a multiple of
		// 100,000,000 ms (about 27.8 hours) get the same id.
		int alarmId = (int) (nextAlarm.getTimeInMillis() % 100000000 );
		
		intent.putExtra("HL_type", "alarm");
		// The same alarmId serves as the broadcast request code, the notification id and the id
		// column of the inserted row, which ties the three together.
		intent.putExtra("HL_alarm_id", alarmId);
		
		// With flags 0, an existing PendingIntent with this request code is reused as is, keeping
		// its original extras.
		PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
				
		long firstTime      = nextAlarm.getTimeInMillis();
		
		// Schedule the alarm!
		CalendarGlobals.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Fires first at firstTime, then every 86,400,000 ms (24 hours) until cancelAlarm is
		// called with the same id.
		CalendarGlobals.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime,
				86400000, sender);		//ring every 24hour

		//After scheduling the alarm, show background notification
		TimeFormatter tf = new TimeFormatter();
		// No receiver has run yet in this process, so the application context stands in.
		if(CalendarGlobals.serviceContext == null){
			CalendarGlobals.logInfo("notification Context null");
			CalendarGlobals.serviceContext = CalendarGlobals.appContext;
		}
		NotificationManager nm = (NotificationManager)CalendarGlobals.serviceContext.
				getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notiIntent = new Intent(
				CalendarGlobals.serviceContext,
				NotificationResponseActivity.class
				);

		notiIntent.putExtra("HL_type", "alarm");
		notiIntent.putExtra("HL_alarm_id", alarmId);
		PendingIntent contentIntent
			= PendingIntent.getActivity(CalendarGlobals.serviceContext, alarmId, notiIntent, 0);

		String HLtitle = CalendarGlobals.serviceContext.getString(R.string.privelio_alarm);

		Notification notification = new Notification(
				R.drawable.icon_privelio_bold,
				HLtitle,	//The text to be displayed scrolling when Notification launched
				System.currentTimeMillis()
				);

		String detail = "";

		// Locale country "KR" or "KO" gets the Korean text and any other country the English text.
		// Calendar.HOUR runs 0 to 11, so the Korean text shows 12 o'clock as 00.
		if(CalendarGlobals.serviceContext.
				getResources().
				getConfiguration().locale.getCountry().equals("KR")
				||
				CalendarGlobals.serviceContext.
				getResources().
				getConfiguration().locale.getCountry().equals("KO"))	{
			// Only this branch pads the hour to two digits. For 9:05 PM the Korean text shows
			// "09" and "05", while the English text shows "9" and "05".
			detail+= "알람이  "+ (nextAlarm.get(Calendar.AM_PM)==0 ? "AM " : "PM ")+
			TimeFormatter.formatTwoDigits(nextAlarm.get(Calendar.HOUR))+
			" :  "+
			TimeFormatter.formatTwoDigits(nextAlarm.get(Calendar.MINUTE))+
			" 에 예정되어 있습니다.";
		}
		else{
			detail+= "An alarm is scheduled at "+ (nextAlarm.get(Calendar.AM_PM)==0 ? "AM " : "PM ")+
			(nextAlarm.get(Calendar.HOUR) == 0 ? 12 : nextAlarm.get(Calendar.HOUR)) +
			" :  "+ TimeFormatter.formatTwoDigits(nextAlarm.get(Calendar.MINUTE));
		}

		// 3. set up scrolling ticker and detailed text in notification
		
		notification.setLatestEventInfo(CalendarGlobals.serviceContext, HLtitle, detail, contentIntent);

		// 4. show the notification
		nm.notify(alarmId, notification);

		// Runs after the alarm and notification are already in place, so a failed insert leaves
		// the alarm scheduled with no row. All 20 values are positional: id = alarmId, alarm_id =
		// -1, and every other column is 0.
		try {
			db.execSQL("INSERT INTO  PriveLio_schedule ("+
					"id,year,month,date,title,contents,place,start_hour,start_minute,"+
					"end_hour,end_minute,alarm_year,alarm_month,alarm_date,alarm_hour,"+
					"alarm_minute,alarm_id,color_r,color_g,color_b) "+
					"VALUES ('"+alarmId+"',"+
					   "'0','0','0',"+
					   "'0','0','0',"+
					   "'0','0',"+
					   "'0','0',"+
					   "'0','0','0',"+
					   "'0','0',"+
						"'-1','0',"+
						"'0','0'"+
						");");
		} catch (Exception e) {
			// insert failures are ignored
		}
	}

	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Settings must be loaded here because a broadcast can arrive before any activity has
		// loaded them. Every branch below reads CalendarGlobals.
		CalendarGlobals.serviceContext = context;
		SettingsStore.load(CalendarGlobals.serviceContext);

		//When the alarm has been fired, play sound or vibration for NOTIFICATION
		String type = intent.getStringExtra("HL_type");
				
		// A missing "HL_type" extra makes type null and throws at this equals call.
		if(type.equals("schedule")){			//A notification schedule
			// Missing extras default to 0. scheduleId is both the activity request code and the
			// notification id, so two schedules sharing an id replace each other's notification.
			int scheduleId = intent.getIntExtra("HL_id", 0);
			String name = intent.getStringExtra("HL_title");
			String contents = intent.getStringExtra("HL_contents");
			String place = intent.getStringExtra("HL_place");
			int stHour = intent.getIntExtra("HL_st_hour",0);
			int stMin = intent.getIntExtra("HL_st_minute",0);
			int edHour = intent.getIntExtra("HL_ed_hour",0);
			int edMin = intent.getIntExtra("HL_ed_minute",0);

			TimeFormatter fm = new TimeFormatter();

			int[] timeTemp = new int[4];

			timeTemp[0] = stHour;
			timeTemp[1] = stMin;
			timeTemp[2] = edHour;
			timeTemp[3] = edMin;

			if(CalendarGlobals.serviceContext == null){
				CalendarGlobals.logInfo("notification Context null");
				CalendarGlobals.serviceContext = CalendarGlobals.appContext;
			}
			NotificationManager nm = (NotificationManager)CalendarGlobals.serviceContext.
			getSystemService(Context.NOTIFICATION_SERVICE);

			Intent notiIntent = new Intent(
					CalendarGlobals.serviceContext,
					NotificationResponseActivity.class
					);
			// SINGLE_TOP with CLEAR_TOP reuses a running NotificationResponseActivity instead of
			// stacking another copy. NEW_TASK allows the launch from outside an activity.
			notiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			notiIntent.putExtra("HL_type", "schedule");
			notiIntent.putExtra("HL_id", scheduleId);
			notiIntent.putExtra("HL_title",name);
			notiIntent.putExtra("HL_contents",contents);
			notiIntent.putExtra("HL_place",place);
			notiIntent.putExtra("HL_st_hour",timeTemp[0]);
			notiIntent.putExtra("HL_st_minute",timeTemp[1]);
			notiIntent.putExtra("HL_ed_hour",timeTemp[2]);
			notiIntent.putExtra("HL_ed_minute",timeTemp[3]);

			// FLAG_UPDATE_CURRENT puts these extras into an earlier PendingIntent with the same
			// scheduleId, so the notification opens the current title, contents and times.
			PendingIntent contentIntent
				= PendingIntent.getActivity(CalendarGlobals.serviceContext, scheduleId, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification(
					R.drawable.icon_privelio_bold,
					"PriveLio Notification",	//The text to be displayed scrolling when Notification launched
					System.currentTimeMillis()
					);

			notification.setLatestEventInfo(CalendarGlobals.serviceContext, name, contents, contentIntent);

			// 4. show the notification
			nm.notify(scheduleId, notification);

			//Make sound
			if(CalendarGlobals.alarmSound){
				CalendarGlobals.logInfo( "sound play called1");
				CalendarGlobals.mediaPlayer= new AlarmSoundPlayer(); 
			}

			//Vibrate
			if(CalendarGlobals.alarmVibration){
				CalendarGlobals.vibrator = new VibrationPlayer();
			}
		}
		else if(type.equals("alarm")){
			//Make sound and vibrate
			if(CalendarGlobals.alarmSound){
				CalendarGlobals.mediaPlayer= new AlarmSoundPlayer();
			}
			if(CalendarGlobals.alarmVibration){
				CalendarGlobals.vibrator = new VibrationPlayer();
			}
		}
		else if(type.equals("updateWidget41")){
			if(context!=null){
				SharedPreferences preferenceSet = context.getSharedPreferences("PriveLioWidgetProperty",
						Context.MODE_PRIVATE);
				// A missing id yields -1. Only positive ids trigger an update.
				int widgetID = preferenceSet.getInt("widget41ID",-1);
				if(widgetID>0){
					PriveLioWidgetProvider41.updateWidget(context,AppWidgetManager.getInstance(context),
							widgetID,-1);
				}
			}
		}

		else if(type.equals("updateWidget43")){
			if(context!=null){
				SharedPreferences preferenceSet = context.getSharedPreferences("PriveLioWidgetProperty",
						Context.MODE_PRIVATE);
				int widgetID = preferenceSet.getInt("widget43ID",-1);
				if(widgetID>0){
					PriveLioWidgetProvider43.updateWidget(context,AppWidgetManager.getInstance(context),
							widgetID);
				}
			}
		}
		else if(type.equals("updateWidget43Default")){
			// Handled like "updateWidget43", for the 43Default widget.
			if(context!=null){
				SharedPreferences preferenceSet = context.getSharedPreferences("PriveLioWidgetProperty",
						Context.MODE_PRIVATE);
				int widgetID = preferenceSet.getInt("widget43DefaultID",-1);
				if(widgetID>0){
					PriveLioWidgetProvider43Default.updateWidget(context,AppWidgetManager.getInstance(context),
							widgetID);
				}
			}
		}
	}	
	
}
