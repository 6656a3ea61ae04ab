/*
 * Builds and refreshes a home-screen widget that shows today's date, a weather icon, a count of
 * today's schedules and up to five of today's and tomorrow's events, and opens the main activity
 * when tapped. The framework calls onUpdate for each widget id, and onUpdate hands each id to
 * updateWidget. updateWidget records the id and reads the colors from one preferences file, calls
 * CalendarDataLoader for events, holidays, birthdays and weather, sorts the events and pushes a
 * single RemoteViews. onDeleted clears the stored id, and pad formats times as two digits.
 */
package com.privelio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.privelio.main.AlarmMethods;
import com.privelio.main.CalendarGlobals;
import com.privelio.main.PriveLio_Main_Activity;
import com.privelio.main.R;
import com.privelio.main.SettingsStore;

import java.util.Calendar;
import java.util.Vector;

public class PriveLioWidgetProvider41 extends AppWidgetProvider {
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		SharedPreferences property = context.getSharedPreferences("PriveLioWidgetProperty", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = property.edit();
		// Resets the stored id to -1; updateWidget writes the current id back on every refresh.
		editor.putInt("widget41ID", -1);
		editor.commit();
		
		AlarmMethods.cancelAlarm(context, 2617);
	}

	@Override
	public void onDisabled(Context context) {
	}

	@Override
	public void onEnabled(Context context) {
		CalendarGlobals.logInfo((Object) "enable");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass turns widget broadcasts into calls to onUpdate, onDeleted, onEnabled and
		// onDisabled, so dropping this call would stop all refreshes.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		CalendarGlobals.logInfo((Object) "update41 called");
		for(int id : appWidgetIds)
		{
			// Passing -1 as the weather means no icon is set unless today's forecast is found in
			// the weather data.
			updateWidget(context, appWidgetManager, id, -1);
		}
	}

	@Override
	public IBinder peekService(Context context, Intent intent) {
		return super.peekService(context, intent);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public static void updateWidget(
				Context context,
				AppWidgetManager appWidgetManager,
				int appWidgetId, int weather)
	{
		try
		{
			SharedPreferences property = context.getSharedPreferences("PriveLioWidgetProperty", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = property.edit();
			editor.putInt("widget41ID", appWidgetId);
			editor.commit();
			
			SettingsStore.load(context);
			// Colors are ARGB ints, so the defaults are opaque white text, yellow text, and
			// translucent black backgrounds.
			int todayInfoTextColor = property.getInt("todayInfoTextColor41", 0xffffffff);
			int todayInfo2TextColor = property.getInt("todayInfoText2Color41", 0xffffff00);
			int scheduleTextColor = property.getInt("schedulesTextColor41", 0xffffffff);
			int leftsideBackgroundColor = property.getInt("leftsideBackgroundColor41", 0x88000000);
			int schedulesBackgroundColor = property.getInt("schedulesBackgroundColor41", 0x44000000);
			RemoteViews updateViews = new RemoteViews(
					context.getPackageName(),
					R.layout.widget_41_widget);
			updateViews.setInt(R.id.widget_41_today_info, "setTextColor", todayInfoTextColor);
			updateViews.setInt(R.id.widget_41_today_info2, "setTextColor", todayInfo2TextColor);
			updateViews.setInt(R.id.widget_41_schedules, "setTextColor", scheduleTextColor);
			
			updateViews.setInt(R.id.widget_41_leftside_background, "setBackgroundColor", leftsideBackgroundColor);
			updateViews.setInt(R.id.widget_41_schedules_background, "setBackgroundColor", schedulesBackgroundColor);
			Calendar now = Calendar.getInstance();
			
			// get information from database
			SQLiteDatabase database = context.openOrCreateDatabase("PriveLio_test02.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			int y = now.get(Calendar.YEAR);
			int m = now.get(Calendar.MONTH) + 1;
			int d = now.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH counts from 0 and DAY_OF_WEEK runs from 1 (Sunday), so both are
			// shifted to index the name arrays; on a Tuesday in March, td=3 and m=3 give "Tuesday,
			// March 5".
			int td = now.get(Calendar.DAY_OF_WEEK);
			String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"}; 
			String[] dofweeks = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
			updateViews.setCharSequence(R.id.widget_41_today_info, "setText",
					dofweeks[td - 1] + ", " + months[m - 1] + " " + d);
			Vector<Schedule> events = CalendarDataLoader.loadEvents(context, m);
			// On a month's last day tomorrow lies in the next month, whose events are loaded too.
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DATE, 1);
			if(tomorrow.get(Calendar.MONTH) + 1 != m)
				events.addAll(CalendarDataLoader.loadEvents(context, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1));
			CalendarDataLoader.loadHolidays(database, m);
			CalendarDataLoader.loadBirthdays(database, m);
			Vector<WeatherForecast> weatherData = CalendarDataLoader.loadWeather();
			
			// The database is closed here, after the holiday and birthday loads that use it.
			database.close();
			// pick today's weather icon
			for(int i = 0; i < weatherData.size(); i++)
			{
				// Forecasts are matched by day of month only, and the first match wins.
				if(weatherData.get(i).day == d)
				{
					weather = weatherData.get(i).weather;
					break;
				}
			}
			// Only the codes 0 to 5 pick an icon; any other value leaves the layout's default
			// image.
			if(weather == 0)
			{
				updateViews.setImageViewResource(R.id.widget_41_weather_image, R.drawable.sunny);
			}
			else if(weather == 1)
			{
				updateViews.setImageViewResource(R.id.widget_41_weather_image, R.drawable.cloud);
			}
			else if(weather == 2)
			{
				updateViews.setImageViewResource(R.id.widget_41_weather_image, R.drawable.rainy);
			}
			else if(weather == 3)
			{
				updateViews.setImageViewResource(R.id.widget_41_weather_image, R.drawable.snowy);
			}
			else if(weather == 4)
			{
				updateViews.setImageViewResource(R.id.widget_41_weather_image, R.drawable.thunder);
			}
			else if(weather == 5)
			{
				updateViews.setImageViewResource(R.id.widget_41_weather_image, R.drawable.windy);
			}

			// keep today's and tomorrow's events, sorted by start time
			Vector<Schedule> sortedEvents = new Vector<Schedule>(); 
			Calendar cal = Calendar.getInstance();
			for(int i = 0; i < events.size(); i++)
			{
				Schedule event = events.get(i);
				if(event.allDay)
				{
					// An hour and minute of -1 roll back to 22:59 of the previous day under the
					// default lenient Calendar, so all-day events sort ahead of the timed events
					// on their day.
					event.startHour = -1; event.startMinute = -1;
					event.endHour = 0; event.endMinute = 0;
				}
				
				// Only today and tomorrow pass, e.g. on 31 January only 31 January and 1 February
				// are kept.
				if(!(event.month == m && event.day == d) && !(event.month == tomorrow.get(Calendar.MONTH) + 1 && event.day == tomorrow.get(Calendar.DAY_OF_MONTH)))
					continue;
				// The clear zeroes seconds and milliseconds once; the set calls that follow
				// overwrite every other field they compare.
				cal.clear();
				cal.set(event.year, event.month -1, event.day, event.startHour, event.startMinute);
				long calTimeMills = cal.getTimeInMillis();
				boolean added = false;
				for(int j = 0 ; j < sortedEvents.size(); j++)
				{
					Schedule se = sortedEvents.get(j);
					cal.set(se.year, se.month -1, se.day, se.startHour, se.startMinute);
					long seCalTimeMills = cal.getTimeInMillis();
					
					// Insertion happens before the first event that starts strictly later, so
					// events with equal start times keep their loading order.
					if(seCalTimeMills <= calTimeMills) continue;
					
					sortedEvents.add(j, event);
					added = true;
					break;
				}
				if(!added) sortedEvents.add(event);
			}
			
			int today = 0;
			String sche = "";
			for(int i = 0; i < sortedEvents.size(); i++)
			{
				// Tomorrow's day of month always differs from today's, so this counts only today's
				// events, including any beyond the five that are shown.
				if(sortedEvents.get(i).day == d)
					today++;
			}
			for(int i = 0; i < sortedEvents.size() && i < 5; i++)
			{
				Schedule event = sortedEvents.get(i);
				// Each line reads like "[Today, 09:05 ~ 10:00] title" or "[Tomorrow, All day]
				// title", and lines are separated by CRLF.
				sche += "[" +
						(event.day == d ? "Today" : event.day == tomorrow.get(Calendar.DAY_OF_MONTH) ? "Tomorrow" : event.day - d == 2 ? "↗Tomorrow" : event.day + "") +
						(event.allDay ? ", All day" : (", " + pad(event.startHour) + ":" + 
									pad(event.startMinute) + " ~ " + 
									pad(event.endHour) + ":" +
									pad(event.endMinute))) + 
						"] " + event.title + "\r\n";
			}
			updateViews.setCharSequence(R.id.widget_41_today_info2, "setText",
					(today) + (today == 1 ? " schedule" : " schedules") + " today");
			updateViews.setCharSequence(R.id.widget_41_schedules, "setText", sche);
			
			Intent intent = new Intent(context, PriveLio_Main_Activity.class);
			PendingIntent launchCalendar = PendingIntent.getActivity(context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.widget_41_main_layout, launchCalendar);
			  
			// On any exception before this call, the widget keeps its previous contents and the
			// error is only logged.
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
		catch(Exception e){CalendarGlobals.logInfo(e);}
	}
	/**
	 * Values from 0 to 9 get a leading zero, for example 7 becomes "07", while 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
}
