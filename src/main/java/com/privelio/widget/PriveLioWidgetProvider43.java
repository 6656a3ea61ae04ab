/*
 * Renders a home-screen month calendar widget. updateWidget reads color settings from shared
 * preferences and builds a RemoteViews grid of 42 day cells, six rows of seven. It fills that grid
 * with the last days of the previous month, the current month and the first days of the next, then
 * marks events, birthdays and holidays loaded through CalendarDataLoader. A sidebar lists up to
 * three of today's and tomorrow's events in start-time order, and tapping the widget opens
 * PriveLio_Main_Activity. onUpdate calls updateWidget once per widget id, each call recording that
 * id under widget43ID, and onDeleted resets the key to -1 and cancels an alarm through
 * AlarmMethods.
 */
package com.privelio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.privelio.main.AlarmMethods;
import com.privelio.main.CalendarGlobals;
import com.privelio.main.PriveLio_Main_Activity;
import com.privelio.main.R;
import com.privelio.main.SettingsStore;

import java.util.Calendar;
import java.util.Vector;

public class PriveLioWidgetProvider43 extends AppWidgetProvider
{
	/**
	 * Sized to match the 42-cell grid (six rows of seven) and the seven weekday columns that
	 * updateWidget lays out.
	 */
	private static LinearLayout[] layout_day=new LinearLayout[42];
	private static LinearLayout[] layout_week=new LinearLayout[7];
	private static TextView[] txt_date=new TextView[42];
	private static TextView[] txt_schedule=new TextView[42];
	private static TextView[] txt_holiday=new TextView[42];
	
	/**
	 * Pads values below 10 with a leading zero, so 7 becomes "07" and 12 stays "12"; the sidebar
	 * uses it for the hour and minute of timed events.
	 */
	private static String make2Digit(int num)
	{
		// Make two digits
		String strNum;
		if(num<10)
			strNum="0"+num;
		else
			strNum=""+num;

		return strNum;
	}
	
	/**
	 * Rebuilds the whole widget view from scratch on each call and pushes it with updateAppWidget
	 * only at the end; any exception along the way is logged and the widget keeps whatever it
	 * showed before.
	 */
	public static void updateWidget(Context context,AppWidgetManager appWidgetManager,int appWidgetId)
	{
		try
		{
			// Store widget id
			final SharedPreferences preference=context.getSharedPreferences("PriveLioWidgetProperty",Context.MODE_PRIVATE);
			SharedPreferences.Editor edit=preference.edit();
			// Only one id is kept, so when onUpdate passes several ids the last one processed is
			// what remains stored.
			edit.putInt("widget43ID",appWidgetId);
			edit.commit();
			
			// Get settings
			SettingsStore.load(context);
			
			// Each color falls back to a built-in ARGB default when its key is absent; for
			// example, titleBackColor defaults to 0x44000000, a translucent black.
			int color_title_title_text=preference.getInt("titleColor",0xFFFFFFFF);
			int color_title_title_back=preference.getInt("titleBackColor",0x44000000);
			int color_title_month_text=preference.getInt("dayColor",0xFFFFFFFF);
			int color_cal_day_text=preference.getInt("dateColor",0xFFFFFFFF);
			int color_cal_day_back=preference.getInt("dateBackColor",0x22000000);
			int color_cal_holiday_text=preference.getInt("holidayColor",0xFFFFFF00);
			int color_schedule_text=preference.getInt("scheduleColor",0xFFFFFFFF);
			int color_sidebar_title_text=preference.getInt("schedulebarTitleColor",0xFFFFFFFF);
			int color_sidebar_title_back=preference.getInt("schedulebarTitleBackColor",0x44000000);
			int color_sidebar_text_text=preference.getInt("schedulebarContentColor",0xFFFFFFFF);
			int color_sidebar_text_back=preference.getInt("schedulebarContentBackColor",0x22000000);
			
			
			RemoteViews rm=new RemoteViews(context.getPackageName(),R.layout.widget_test_widget);

			// Set colors of title, sidebar and weekday header
			rm.setInt(R.id.widget_title,"setTextColor",color_title_title_text);
			rm.setInt(R.id.widget_title_layout,"setBackgroundColor",color_title_title_back);
			rm.setInt(R.id.widget_schedule_title,"setTextColor",color_sidebar_title_text);
			rm.setInt(R.id.widget_schedule_title_layout,"setBackgroundColor",color_sidebar_title_back);
			rm.setInt(R.id.widget_schedule,"setTextColor",color_sidebar_text_text);
			rm.setInt(R.id.widget_schedule_layout,"setBackgroundColor",color_sidebar_text_back);
			rm.setInt(R.id.widget_day_day00,"setTextColor",color_title_month_text);
			rm.setInt(R.id.widget_day_day01,"setTextColor",color_title_month_text);
			rm.setInt(R.id.widget_day_day02,"setTextColor",color_title_month_text);
			rm.setInt(R.id.widget_day_day03,"setTextColor",color_title_month_text);
			rm.setInt(R.id.widget_day_day04,"setTextColor",color_title_month_text);
			rm.setInt(R.id.widget_day_day05,"setTextColor",color_title_month_text);
			rm.setInt(R.id.widget_day_day06,"setTextColor",color_title_month_text);
			// The weekday header row reuses the title background color rather than a setting of
			// its own.
			rm.setInt(R.id.widget_day_layout,"setBackgroundColor",color_title_title_back);
			
			// Calendar
			int[] h_id={R.id.widget_day00_holiday,R.id.widget_day01_holiday,R.id.widget_day02_holiday,R.id.widget_day03_holiday,R.id.widget_day04_holiday,R.id.widget_day05_holiday,R.id.widget_day06_holiday,R.id.widget_day07_holiday,R.id.widget_day08_holiday,R.id.widget_day09_holiday,R.id.widget_day10_holiday,R.id.widget_day11_holiday,R.id.widget_day12_holiday,R.id.widget_day13_holiday,R.id.widget_day14_holiday,R.id.widget_day15_holiday,R.id.widget_day16_holiday,R.id.widget_day17_holiday,R.id.widget_day18_holiday,R.id.widget_day19_holiday,R.id.widget_day20_holiday,R.id.widget_day21_holiday,R.id.widget_day22_holiday,R.id.widget_day23_holiday,R.id.widget_day24_holiday,R.id.widget_day25_holiday,R.id.widget_day26_holiday,R.id.widget_day27_holiday,R.id.widget_day28_holiday,R.id.widget_day29_holiday,R.id.widget_day30_holiday,R.id.widget_day31_holiday,R.id.widget_day32_holiday,R.id.widget_day33_holiday,R.id.widget_day34_holiday,R.id.widget_day35_holiday,R.id.widget_day36_holiday,R.id.widget_day37_holiday,R.id.widget_day38_holiday,R.id.widget_day39_holiday,R.id.widget_day40_holiday,R.id.widget_day41_holiday};
			int[] d_id={R.id.widget_date00,R.id.widget_date01,R.id.widget_date02,R.id.widget_date03,R.id.widget_date04,R.id.widget_date05,R.id.widget_date06,R.id.widget_date07,R.id.widget_date08,R.id.widget_date09,R.id.widget_date10,R.id.widget_date11,R.id.widget_date12,R.id.widget_date13,R.id.widget_date14,R.id.widget_date15,R.id.widget_date16,R.id.widget_date17,R.id.widget_date18,R.id.widget_date19,R.id.widget_date20,R.id.widget_date21,R.id.widget_date22,R.id.widget_date23,R.id.widget_date24,R.id.widget_date25,R.id.widget_date26,R.id.widget_date27,R.id.widget_date28,R.id.widget_date29,R.id.widget_date30,R.id.widget_date31,R.id.widget_date32,R.id.widget_date33,R.id.widget_date34,R.id.widget_date35,R.id.widget_date36,R.id.widget_date37,R.id.widget_date38,R.id.widget_date39,R.id.widget_date40,R.id.widget_date41};
			int[] s_id={R.id.widget_day00_schdule,R.id.widget_day01_schdule,R.id.widget_day02_schdule,R.id.widget_day03_schdule,R.id.widget_day04_schdule,R.id.widget_day05_schdule,R.id.widget_day06_schdule,R.id.widget_day07_schdule,R.id.widget_day08_schdule,R.id.widget_day09_schdule,R.id.widget_day10_schdule,R.id.widget_day11_schdule,R.id.widget_day12_schdule,R.id.widget_day13_schdule,R.id.widget_day14_schdule,R.id.widget_day15_schdule,R.id.widget_day16_schdule,R.id.widget_day17_schdule,R.id.widget_day18_schdule,R.id.widget_day19_schdule,R.id.widget_day20_schdule,R.id.widget_day21_schdule,R.id.widget_day22_schdule,R.id.widget_day23_schdule,R.id.widget_day24_schdule,R.id.widget_day25_schdule,R.id.widget_day26_schdule,R.id.widget_day27_schdule,R.id.widget_day28_schdule,R.id.widget_day29_schdule,R.id.widget_day30_schdule,R.id.widget_day31_schdule,R.id.widget_day32_schdule,R.id.widget_day33_schdule,R.id.widget_day34_schdule,R.id.widget_day35_schdule,R.id.widget_day36_schdule,R.id.widget_day37_schdule,R.id.widget_day38_schdule,R.id.widget_day39_schdule,R.id.widget_day40_schdule,R.id.widget_day41_schdule};
			int[] l_id={R.id.widget_day00_layout,R.id.widget_day01_layout,R.id.widget_day02_layout,R.id.widget_day03_layout,R.id.widget_day04_layout,R.id.widget_day05_layout,R.id.widget_day06_layout,R.id.widget_day07_layout,R.id.widget_day08_layout,R.id.widget_day09_layout,R.id.widget_day10_layout,R.id.widget_day11_layout,R.id.widget_day12_layout,R.id.widget_day13_layout,R.id.widget_day14_layout,R.id.widget_day15_layout,R.id.widget_day16_layout,R.id.widget_day17_layout,R.id.widget_day18_layout,R.id.widget_day19_layout,R.id.widget_day20_layout,R.id.widget_day21_layout,R.id.widget_day22_layout,R.id.widget_day23_layout,R.id.widget_day24_layout,R.id.widget_day25_layout,R.id.widget_day26_layout,R.id.widget_day27_layout,R.id.widget_day28_layout,R.id.widget_day29_layout,R.id.widget_day30_layout,R.id.widget_day31_layout,R.id.widget_day32_layout,R.id.widget_day33_layout,R.id.widget_day34_layout,R.id.widget_day35_layout,R.id.widget_day36_layout,R.id.widget_day37_layout,R.id.widget_day38_layout,R.id.widget_day39_layout,R.id.widget_day40_layout,R.id.widget_day41_layout};

			// Initialize text colors and backgrounds
			for(int i=0;i<42;i++)
			{
				// Column 0 of each row keeps only the alpha and red channels of the day
				// background, e.g. 0x80404040 becomes 0x80400000; current-month cells outside
				// column 0 keep the color set here.
				if(i%7==0)
					rm.setInt(l_id[i],"setBackgroundColor",color_cal_day_back&0xFFFF0000);
				else
					rm.setInt(l_id[i],"setBackgroundColor",color_cal_day_back);
				
				// Holiday and schedule labels start hidden; only cells that later receive a
				// birthday, holiday or schedule entry are made visible again.
				rm.setInt(h_id[i],"setVisibility",View.INVISIBLE);
				rm.setInt(s_id[i],"setVisibility",View.INVISIBLE);
				
				rm.setInt(h_id[i],"setTextColor",color_cal_holiday_text);
				rm.setInt(d_id[i],"setTextColor",color_cal_day_text);
				rm.setInt(s_id[i],"setTextColor",color_schedule_text);
			}
			
			
			// Get information of date to be shown
			Calendar cal=Calendar.getInstance();
			
			// One database supplies both holidays and birthdays and is closed as soon as both
			// vectors are loaded.
			SQLiteDatabase db_holiday=context.openOrCreateDatabase("PriveLio_test02.db",
					SQLiteDatabase.CREATE_IF_NECESSARY,null);
			
			
			// Today's date information
			int year=cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so month is shifted to 1..12 here; month_str and
			// cal.set subtract 1 again.
			int month=cal.get(Calendar.MONTH)+1;
			int day=cal.get(Calendar.DAY_OF_MONTH);

			// Title
			String[] month_str={"January","February","March","April","May","June","July","August","September","October","November","December"};
			rm.setCharSequence(R.id.widget_title,"setText",month_str[month-1]+" "+year);
				
			// Load database
			CalendarGlobals.logInfo("1");
			// Every loader receives the 1-based month; the logInfo calls with "1" to "4" mark
			// progress between the loads.
			Vector<Schedule> vct_event=CalendarDataLoader.loadEvents(context,month);
			CalendarGlobals.logInfo("2");
			Vector<Holiday> vct_holiday=CalendarDataLoader.loadHolidays(db_holiday,month);
			CalendarGlobals.logInfo("3");
			Vector<Birthday> vct_birthday=CalendarDataLoader.loadBirthdays(db_holiday,month);
			CalendarGlobals.logInfo("4");
			
			db_holiday.close();
			
			
			// Reset calendar
			cal.clear();
	        // Moving to the first of the month yields dayofFirstWeek (1 for Sunday through 7 for
	        // Saturday in java.util.Calendar), which is the number of leading cells plus one.
	        cal.set(year,month-1,1);
	        
	        int dayofFirstWeek=cal.get(Calendar.DAY_OF_WEEK);
	        int daysOfMonth=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	        
	        // Stepping back one month gives the previous month's length, needed to number the
	        // leading cells.
	        cal.add(Calendar.MONTH,-1);
	        int preDaysOfMonth=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	        
	        // Write date
	        int day_count=0;
	        for(int i=0;i<dayofFirstWeek-1;i++)
	        {
	        	if(day_count%7==0)
	        	{
					// Leading and trailing cells halve the background alpha to look dimmed; column
					// 0 uses dark red (100,0,0) instead of the configured color channels.
					rm.setInt(l_id[day_count],"setBackgroundColor",Color.argb(Color.alpha(color_cal_day_back)/2,100,0,0));
	        	}
	        	else
	        	{
					rm.setInt(l_id[day_count],"setBackgroundColor",Color.argb(Color.alpha(color_cal_day_back)/2,Color.red(color_cal_day_back),Color.green(color_cal_day_back),Color.blue(color_cal_day_back)));
	        	}
	        	
	        	// ANDing with 0x66FFFFFF limits the alpha bits to those of 0x66, e.g. 0xFFFFFFFF
	        	// becomes 0x66FFFFFF, fading the text of cells outside the month.
	        	rm.setInt(s_id[day_count],"setTextColor",0x66FFFFFF&color_schedule_text);
    			rm.setInt(h_id[day_count],"setTextColor",0x66FFFFFF&color_cal_holiday_text);
    			rm.setInt(d_id[day_count],"setTextColor",0x66FFFFFF&color_cal_day_text);
	        	// If the first falls on a Wednesday (dayofFirstWeek 4) after a 30-day month, i=0
	        	// gives 30-4+0+2=28, then 29 and 30.
	        	rm.setCharSequence(d_id[day_count],"setText",""+(preDaysOfMonth-dayofFirstWeek+i+2));
	        	day_count++;
	        }

	        // Current-month cells get dark red at the full configured alpha in column 0, and today
	        // is then overridden with translucent green 0x6622CC22, so today wins when it falls in
	        // column 0.
	        for(int i=0;i<daysOfMonth;i++)
	        {
	        	if(day_count%7==0)
	        	{
					rm.setInt(l_id[day_count],"setBackgroundColor",Color.argb(Color.alpha(color_cal_day_back),100,0,0));	        	
	        	}
	        	
	        	if(i+1==day)
				{
					rm.setInt(l_id[day_count],"setBackgroundColor",0x6622CC22);
				}
	        	rm.setCharSequence(d_id[day_count],"setText",""+(i+1));
	        	day_count++;
	        }
	        
	        // This count is 42 minus the cells already used: a 31-day month starting on a
	        // Wednesday uses 3+31, leaving 42-31-4+1=8 cells, numbered from 1 for the next month.
	        for(int i=0;i<42-daysOfMonth-dayofFirstWeek+1;i++)
	        {
	        	if(day_count%7==0)
	        	{
					rm.setInt(l_id[day_count],"setBackgroundColor",Color.argb(Color.alpha(color_cal_day_back)/2,100,0,0));
	        	}
	        	else
	        	{
					rm.setInt(l_id[day_count],"setBackgroundColor",Color.argb(Color.alpha(color_cal_day_back)/2,Color.red(color_cal_day_back),Color.green(color_cal_day_back),Color.blue(color_cal_day_back)));
	        	}
	        	
	        	rm.setInt(s_id[day_count],"setTextColor",0x66FFFFFF&color_schedule_text);
    			rm.setInt(h_id[day_count],"setTextColor",0x66FFFFFF&color_cal_holiday_text);
    			rm.setInt(d_id[day_count],"setTextColor",0x66FFFFFF&color_cal_day_text);

	        	rm.setCharSequence(d_id[day_count],"setText",""+(i+1));
	        	day_count++;
	        }
	        
	        // Write schedule
	        String[] schedule_date=new String[31];
	        for(int i=0;i<vct_event.size();i++)
			{
				Schedule temp=vct_event.get(i);
				if(schedule_date[temp.day-1]==null)
					schedule_date[temp.day-1]="■";
				else
					schedule_date[temp.day-1]=schedule_date[temp.day-1]+"■";
			}
	        
			// All 31 slots are written to cell i+dayofFirstWeek-1; the largest index, 30+6=36,
			// stays inside the 42-cell grid.
			for(int i=0;i<31;i++)
			{
				rm.setInt(s_id[i+dayofFirstWeek-1],"setVisibility",View.VISIBLE);
				rm.setCharSequence(s_id[i+dayofFirstWeek-1],"setText",schedule_date[i]);
			}
	        
			// Write birthdays
			for(int i=0;i<vct_birthday.size();i++)
			{
				Birthday temp=vct_birthday.get(i);
				// day-1 converts the day to a zero-based offset and dayofFirstWeek-1 skips the
				// leading cells, mapping the same way as the schedule slots.
				rm.setInt(h_id[temp.day-1+dayofFirstWeek-1],"setVisibility",View.VISIBLE);
				rm.setCharSequence(h_id[temp.day-1+dayofFirstWeek-1],"setText","★");
			}
			
			// Write holidays
			for(int i=0;i<vct_holiday.size();i++)
			{
				Holiday temp=vct_holiday.get(i);
				// Holidays are written after birthdays, so on a shared day the holiday name
				// replaces the star; here the holiday's type field serves as its day of month.
				rm.setInt(h_id[temp.type-1+dayofFirstWeek-1],"setVisibility",View.VISIBLE);
				rm.setCharSequence(h_id[temp.type-1+dayofFirstWeek-1],"setText",temp.name);
			}

			// Write schedule sidebar
			Vector<Schedule> order_event=new Vector<Schedule>();			
			// On a month's last day tomorrow lies in the next month, whose events join the sidebar.
			Calendar tomorrow=Calendar.getInstance();
			// Calendar.add rolls over month and year, so tomorrow is correct on the last day of
			// any month.
			tomorrow.add(Calendar.DATE,1);
			if(tomorrow.get(Calendar.MONTH)+1!=month)
				vct_event.addAll(CalendarDataLoader.loadEvents(context,tomorrow.get(Calendar.YEAR),tomorrow.get(Calendar.MONTH)+1));
			
			Calendar order_cal=Calendar.getInstance();
			for(int i=0;i<vct_event.size();i++)
			{
				Schedule temp=vct_event.get(i);
				// All-day events get a start of -1:-1, which the lenient Calendar turns into 22:59
				// of the previous day, so they sort ahead of every timed event that day; this
				// changes the Schedule objects held in vct_event.
				if(temp.allDay)
				{
					temp.startHour=-1;
					temp.startMinute=-1;
					temp.endHour=0;
					temp.endMinute=0;
				}
				
				// && binds tighter than ||, so an event passes if it falls on today or on
				// tomorrow, the latter possibly in the next month.
				if(temp.month==month && temp.day==day || temp.month==tomorrow.get(Calendar.MONTH)+1 && temp.day==tomorrow.get(Calendar.DAY_OF_MONTH))
				{
					//Sort the schedules by start time and day
					order_cal.clear();
					// clear() zeroes seconds and milliseconds, and later set calls leave those
					// fields untouched, so comparisons depend only on date, hour and minute.
					order_cal.set(temp.year,temp.month-1,temp.day,temp.startHour,temp.startMinute);
					long time1=order_cal.getTimeInMillis();
					
					boolean inserted=false;
					// Inserting before the first entry with a strictly later start keeps events
					// with equal start times in load order.
					for(int j=0;j<order_event.size();j++)
					{
						Schedule temp2=order_event.get(j);

						order_cal.set(temp2.year,temp2.month-1,temp2.day,temp2.startHour,temp2.startMinute);
						long time2=order_cal.getTimeInMillis();

						if(time2>time1)
						{
							order_event.add(j,temp);
							inserted=true;
							break;
						}
					}
					if(inserted==false)
						order_event.add(temp);
				}
			}

			String sidebar_contents="";
			// Only the three earliest sorted events are shown.
			for(int i=0;i<order_event.size() && i<3;i++)
			{
				Schedule temp=order_event.get(i);
				String stime;
				// An event on today's day is labelled "Today" and one on tomorrow's day
				// "Tomorrow", which also covers day 1 of the next month on a month's last day.
				if(temp.day==day)
					stime="Today";
				else if(temp.day==tomorrow.get(Calendar.DAY_OF_MONTH))
					stime="Tomorrow";
				else if(temp.day-day==2)
					stime="↗Tomorrow";
				else
					stime=""+temp.day;
				
				// An event from 9:05 to 10:30 becomes "[Today, 09:05 ~ 10:30] title" followed by
				// CR LF; all-day events show ", All day" instead of times.
				stime=stime+(temp.allDay?", All day":", "+make2Digit(temp.startHour)+":"+make2Digit(temp.startMinute)+" ~ "+make2Digit(temp.endHour)+":"+make2Digit(temp.endMinute));
				sidebar_contents=sidebar_contents+"["+stime+"] "+temp.title+"\r\n";
			}
				
			rm.setCharSequence(R.id.widget_schedule,"setText",sidebar_contents);
			
			// Setup main activity
			// Make button to open application
			rm.setOnClickPendingIntent(R.id.widget_main_layout,
					PendingIntent.getActivity(context,0, new Intent(context,PriveLio_Main_Activity.class),
									PendingIntent.FLAG_UPDATE_CURRENT));
			
			// Pushing the finished view is the last step, so an exception at any earlier point
			// leaves the widget unchanged.
			appWidgetManager.updateAppWidget(appWidgetId,rm);
		}
		catch(Exception e)
		{
			CalendarGlobals.logInfo(e);
		}
	}
	
	@Override
	public void onDeleted(Context context,int[] appWidgetIds)
	{
		// Delete alarm
		
		CalendarGlobals.logInfo("delete");
		
		final SharedPreferences preference=context.getSharedPreferences("PriveLioWidgetProperty", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=preference.edit();
		// -1 marks that no widget id is stored, and the alarm is cancelled once no matter how many
		// ids were deleted.
		edit.putInt("widget43ID",-1);
		edit.commit();
		
		AlarmMethods.cancelAlarm(context, 2618);
		
	}

	@Override
	public void onDisabled(Context context)
	{
	}

	@Override
	public void onEnabled(Context context)
	{
		CalendarGlobals.logInfo("enable");
	}

	@Override
	public void onUpdate(Context context,AppWidgetManager appWidgetManager,int[] appWidgetIds)
	{
		CalendarGlobals.logInfo("update");
		
		// Each id gets a full rebuild, and the stored widget43ID ends up holding the last id in
		// the array.
		for(int i:appWidgetIds)
		{
			updateWidget(context,appWidgetManager,i);
		}
	}

}
