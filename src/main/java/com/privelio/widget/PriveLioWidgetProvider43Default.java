/*
 * Draws a six-week month calendar into a home-screen widget and handles the widget's lifecycle
 * callbacks. onUpdate passes each widget id to updateWidget, which stores the id in the
 * "PriveLioWidgetProperty" preferences and reads the user's colours from the same file. It then
 * styles a 42-cell grid, fills it with the previous month's trailing dates, the current month and
 * the next month's leading dates, and marks events, birthdays and holidays on the matching cells
 * before pushing the views. onDeleted resets the stored id and cancels alarm 2619. Event data
 * comes from CalendarDataLoader and a local SQLite database that each update opens and closes.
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

/**
 * In the index arithmetic below, cells run 0 to 41 with seven per row, so i % 7 == 0 marks the
 * first column of each week.
 */
public class PriveLioWidgetProvider43Default extends AppWidgetProvider
{
	private static LinearLayout[] 	dayLayouts = new LinearLayout[42];
	private static LinearLayout[] 	weekLayouts = new LinearLayout[7];
	private static TextView[]     	dateTexts = new TextView[42];
	private static TextView[]     	scheduleTexts = new TextView[42];
	private static TextView[]     	holidayTexts = new TextView[42];

	@Override
    public void onDisabled(Context context){}
    
	@Override
	public void onDeleted(Context context, int[] widgetId)
	{
		CalendarGlobals.logInfo("delete");
	    
		// This is the same preference file and key that updateWidget writes. commit writes
		// synchronously, so the reset is stored before the alarm is cancelled.
		SharedPreferences	prefs = context.getSharedPreferences("PriveLioWidgetProperty", Context.MODE_PRIVATE);
	    SharedPreferences.Editor		prefsEditor = prefs.edit();
	    
		// The id saved by updateWidget is reset to -1, so the refresh alarm no longer targets it.
		int WidgetID = -1;
	    prefsEditor.putInt("widget43DefaultID", WidgetID);
	    prefsEditor.commit();
		
		// Cancels whatever AlarmMethods has registered under the code 2619.
		AlarmMethods.cancelAlarm(context, 2619);
	}
	  
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
    {    CalendarGlobals.logInfo("update");
	    // Each id is drawn independently. Because updateWidget stores the id it draws, the
	    // preference ends up holding the last id in the array.
	    for(int i : appWidgetIds)
	    	updateWidget(context, appWidgetManager, i);
    }
    
    @Override
    public void onEnabled(Context context)
    {CalendarGlobals.logInfo("enable");}
    
    /**
     * Rebuilds the whole widget view on every call, and nothing from an earlier render is reused,
     * so every cell's colour, visibility and text must be set here. Any exception is logged and
     * the widget keeps its previous look, because updateAppWidget is the final step.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
    {    		
    	try
    	{
    		
	    	SharedPreferences	prefs = context.getSharedPreferences("PriveLioWidgetProperty", Context.MODE_PRIVATE);
		    SharedPreferences.Editor		prefsEditor = prefs.edit();
		    // The id is stored before rendering, so it is recorded even if drawing later fails.
		    prefsEditor.putInt("widget43DefaultID", appWidgetId);
		    prefsEditor.commit();
		    
		    SettingsStore.load(context);
		    
		    // The values are ARGB ints. The defaults apply until these keys are written to the
		    // same preference file.
		    int titleColor		= prefs.getInt("titleColor", Color.WHITE);
		    int titleBackColor	= prefs.getInt("titleBackColor", 0x44000000);
		    
		    int dayColor		= prefs.getInt("dayColor", Color.WHITE);
		    
		    int dateColor		= prefs.getInt("dateColor", Color.WHITE);
		    int dateBackColor	= prefs.getInt("dateBackColor", 0x22000000);
		    
		    int holidayColor		= prefs.getInt("holidayColor", Color.YELLOW);
		    int scheduleColor	= prefs.getInt("scheduleColor", Color.WHITE);
		    
	    	// widget_42_widget holds the 42 day cells that the lookup tables below address.
	    	RemoteViews	views = new RemoteViews(context.getPackageName(), R.layout.widget_42_widget);
	    			    	
	    	views.setInt(R.id.widget_title, "setTextColor", titleColor);
	    	views.setInt(R.id.widget_title_layout, "setBackgroundColor", titleBackColor);
	    	
			views.setInt(R.id.widget_day_day00, "setTextColor", dayColor);
			views.setInt(R.id.widget_day_day01, "setTextColor", dayColor);
			views.setInt(R.id.widget_day_day02, "setTextColor", dayColor);
			views.setInt(R.id.widget_day_day03, "setTextColor", dayColor);
			views.setInt(R.id.widget_day_day04, "setTextColor", dayColor);
			views.setInt(R.id.widget_day_day05, "setTextColor", dayColor);
			views.setInt(R.id.widget_day_day06, "setTextColor", dayColor);
	    	
	    	// Four parallel tables map a cell index from 0 to 41 to that cell's view ids, so the
	    	// loops can address cells by position. Every index gets an entry below. An unset entry
	    	// would stay 0 and point at no view.
	    	int[] 	schedule_views 	= new int[42];
	    	int[] 	date_views 		= new int[42];
	    	int[] 	holiday_views 	= new int[42];
	    	int[] 	day_layout 		= new int[42];
	    	
	    	// The weekday header row uses the title's background colour.
	    	views.setInt(R.id.widget_day_layout, "setBackgroundColor", titleBackColor);
	    	
	    	holiday_views[1] 	= R.id.widget_day01_holiday;
	    	holiday_views[11] 	= R.id.widget_day11_holiday;
	    	holiday_views[21] 	= R.id.widget_day21_holiday;
	    	holiday_views[31] 	= R.id.widget_day31_holiday;
	    	holiday_views[2] 	= R.id.widget_day02_holiday;
	    	holiday_views[12] 	= R.id.widget_day12_holiday;
	    	holiday_views[22] 	= R.id.widget_day22_holiday;
	    	holiday_views[32] 	= R.id.widget_day32_holiday;
	    	holiday_views[3] 	= R.id.widget_day03_holiday;
	    	holiday_views[13] 	= R.id.widget_day13_holiday;
	    	holiday_views[23] 	= R.id.widget_day23_holiday;
	    	holiday_views[33] 	= R.id.widget_day33_holiday;
	    	holiday_views[4] 	= R.id.widget_day04_holiday;
	    	holiday_views[14] 	= R.id.widget_day14_holiday;
	    	holiday_views[24] 	= R.id.widget_day24_holiday;
	    	holiday_views[34] 	= R.id.widget_day34_holiday;
	    	holiday_views[5] 	= R.id.widget_day05_holiday;
	    	holiday_views[15] 	= R.id.widget_day15_holiday;
	    	holiday_views[25] 	= R.id.widget_day25_holiday;
	    	holiday_views[35] 	= R.id.widget_day35_holiday;
	    	holiday_views[6] 	= R.id.widget_day06_holiday;
	    	holiday_views[16] 	= R.id.widget_day16_holiday;
	    	holiday_views[26] 	= R.id.widget_day26_holiday;
	    	holiday_views[36] 	= R.id.widget_day36_holiday;
	    	holiday_views[7] 	= R.id.widget_day07_holiday;
	    	holiday_views[17] 	= R.id.widget_day17_holiday;
	    	holiday_views[27] 	= R.id.widget_day27_holiday;
	    	holiday_views[37] 	= R.id.widget_day37_holiday;
	    	holiday_views[8] 	= R.id.widget_day08_holiday;
	    	holiday_views[18] 	= R.id.widget_day18_holiday;
	    	holiday_views[28] 	= R.id.widget_day28_holiday;
	    	holiday_views[38] 	= R.id.widget_day38_holiday;
	    	holiday_views[9] 	= R.id.widget_day09_holiday;
	    	holiday_views[19] 	= R.id.widget_day19_holiday;
	    	holiday_views[29] 	= R.id.widget_day29_holiday;
	    	holiday_views[39] 	= R.id.widget_day39_holiday;
	    	holiday_views[10] 	= R.id.widget_day10_holiday;
	    	holiday_views[20] 	= R.id.widget_day20_holiday;
	    	holiday_views[30] 	= R.id.widget_day30_holiday;
	    	holiday_views[40] 	= R.id.widget_day40_holiday;
	    	holiday_views[41] 	= R.id.widget_day41_holiday;
	    	holiday_views[0] 	= R.id.widget_day00_holiday;
	    	    	
	    	date_views[1] 	= R.id.widget_date01;
	    	date_views[11] 	= R.id.widget_date11;
	    	date_views[21] 	= R.id.widget_date21;
	    	date_views[31] 	= R.id.widget_date31;
	    	date_views[2] 		= R.id.widget_date02;
	    	date_views[12] 		= R.id.widget_date12;
	    	date_views[22] 		= R.id.widget_date22;
	    	date_views[32] 		= R.id.widget_date32;
	    	date_views[3] 		= R.id.widget_date03;
	    	date_views[13] 		= R.id.widget_date13;
	    	date_views[23] 		= R.id.widget_date23;
	    	date_views[33] 		= R.id.widget_date33;
	    	date_views[4] 		= R.id.widget_date04;
	    	date_views[14] 		= R.id.widget_date14;
	    	date_views[24] 		= R.id.widget_date24;
	    	date_views[34] 		= R.id.widget_date34;
	    	date_views[5] 		= R.id.widget_date05;
	    	date_views[15] 		= R.id.widget_date15;
	    	date_views[25] 		= R.id.widget_date25;
	    	date_views[35] 		= R.id.widget_date35;
	    	
	    	date_views[6] 		= R.id.widget_date06;
	    	date_views[16] 		= R.id.widget_date16;
	    	date_views[26] 		= R.id.widget_date26;
	    	date_views[36] 		= R.id.widget_date36;
	    	date_views[7] 		= R.id.widget_date07;
	    	date_views[17] 		= R.id.widget_date17;
	    	date_views[27] 		= R.id.widget_date27;
	    	date_views[37] 		= R.id.widget_date37;
	    	date_views[8] 		= R.id.widget_date08;
	    	date_views[18] 		= R.id.widget_date18;
	    	date_views[28] 		= R.id.widget_date28;
	    	date_views[38] 		= R.id.widget_date38;
	    	
	    	date_views[9] 		= R.id.widget_date09;
	    	date_views[19] 		= R.id.widget_date19;
	    	date_views[29] 		= R.id.widget_date29;
	    	date_views[39] 		= R.id.widget_date39;
	    	date_views[10] 		= R.id.widget_date10;
	    	date_views[20] 		= R.id.widget_date20;
	    	date_views[30] 		= R.id.widget_date30;
	    	date_views[40] 		= R.id.widget_date40;
	    	date_views[41] 		= R.id.widget_date41;
	    	
	    	date_views[0] 		= R.id.widget_date00;
	    		    	
	    	schedule_views[1] 	= R.id.widget_day01_schdule;
	    	schedule_views[11] 	= R.id.widget_day11_schdule;
	    	schedule_views[21] 	= R.id.widget_day21_schdule;
	    	schedule_views[31] 	= R.id.widget_day31_schdule;
	    	schedule_views[2] 	= R.id.widget_day02_schdule;
	    	schedule_views[12] 	= R.id.widget_day12_schdule;
	    	schedule_views[22] 	= R.id.widget_day22_schdule;
	    	schedule_views[32] 	= R.id.widget_day32_schdule;
	    	schedule_views[3] 	= R.id.widget_day03_schdule;
	    	schedule_views[13] 	= R.id.widget_day13_schdule;
	    	schedule_views[23] 	= R.id.widget_day23_schdule;
	    	schedule_views[33] 	= R.id.widget_day33_schdule;
	    	schedule_views[4] 	= R.id.widget_day04_schdule;
	    	schedule_views[14] 	= R.id.widget_day14_schdule;
	    	schedule_views[24] 	= R.id.widget_day24_schdule;
	    	schedule_views[34] 	= R.id.widget_day34_schdule;
	    	schedule_views[5] 	= R.id.widget_day05_schdule;
	    	schedule_views[15] 	= R.id.widget_day15_schdule;
	    	schedule_views[25] 	= R.id.widget_day25_schdule;
	    	schedule_views[35] 	= R.id.widget_day35_schdule;
	    	schedule_views[6] 	= R.id.widget_day06_schdule;
	    	schedule_views[16] 	= R.id.widget_day16_schdule;
	    	schedule_views[26] 	= R.id.widget_day26_schdule;
	    	schedule_views[36] 	= R.id.widget_day36_schdule;
	    	schedule_views[7] 	= R.id.widget_day07_schdule;
	    	schedule_views[17] 	= R.id.widget_day17_schdule;
	    	schedule_views[27] 	= R.id.widget_day27_schdule;
	    	schedule_views[37] 	= R.id.widget_day37_schdule;
	    	schedule_views[8] 	= R.id.widget_day08_schdule;
	    	schedule_views[18] 	= R.id.widget_day18_schdule;
	    	schedule_views[28] 	= R.id.widget_day28_schdule;
	    	schedule_views[38] 	= R.id.widget_day38_schdule;
	    	schedule_views[9] 	= R.id.widget_day09_schdule;
	    	schedule_views[19] 	= R.id.widget_day19_schdule;
	    	schedule_views[29] 	= R.id.widget_day29_schdule;
	    	schedule_views[39] 	= R.id.widget_day39_schdule;
	    	schedule_views[10] 	= R.id.widget_day10_schdule;
	    	schedule_views[20] 	= R.id.widget_day20_schdule;
	    	schedule_views[30] 	= R.id.widget_day30_schdule;
	    	schedule_views[40] 	= R.id.widget_day40_schdule;
	    	schedule_views[41] 	= R.id.widget_day41_schdule;
	    	schedule_views[0] 	= R.id.widget_day00_schdule;
	    	
	    	day_layout[1] 	= R.id.widget_day01_layout;
	    	day_layout[11] 	= R.id.widget_day11_layout;
	    	day_layout[21] 	= R.id.widget_day21_layout;
	    	day_layout[31] 	= R.id.widget_day31_layout;
	    	day_layout[2] 	= R.id.widget_day02_layout;
	    	day_layout[12] 	= R.id.widget_day12_layout;
	    	day_layout[22] 	= R.id.widget_day22_layout;
	    	day_layout[32] 	= R.id.widget_day32_layout;
	    	day_layout[3] 	= R.id.widget_day03_layout;
	    	day_layout[13] 	= R.id.widget_day13_layout;
	    	day_layout[23] 	= R.id.widget_day23_layout;
	    	day_layout[33] 	= R.id.widget_day33_layout;
	    	day_layout[4] 	= R.id.widget_day04_layout;
	    	day_layout[14] 	= R.id.widget_day14_layout;
	    	day_layout[24] 	= R.id.widget_day24_layout;
	    	day_layout[34] 	= R.id.widget_day34_layout;
	    	day_layout[5] 	= R.id.widget_day05_layout;
	    	day_layout[15] 	= R.id.widget_day15_layout;
	    	day_layout[25] 	= R.id.widget_day25_layout;
	    	day_layout[35] 	= R.id.widget_day35_layout;
	    	day_layout[6] 	= R.id.widget_day06_layout;
	    	day_layout[16] 	= R.id.widget_day16_layout;
	    	day_layout[26] 	= R.id.widget_day26_layout;
	    	day_layout[36] 	= R.id.widget_day36_layout;
	    	day_layout[7] 	= R.id.widget_day07_layout;
	    	day_layout[17] 	= R.id.widget_day17_layout;
	    	day_layout[27] 	= R.id.widget_day27_layout;
	    	day_layout[37] 	= R.id.widget_day37_layout;
	    	day_layout[8] 	= R.id.widget_day08_layout;
	    	day_layout[18] 	= R.id.widget_day18_layout;
	    	day_layout[28] 	= R.id.widget_day28_layout;
	    	day_layout[38] 	= R.id.widget_day38_layout;
	    	day_layout[9] 	= R.id.widget_day09_layout;
	    	day_layout[19] 	= R.id.widget_day19_layout;
	    	day_layout[29] 	= R.id.widget_day29_layout;
	    	day_layout[39] 	= R.id.widget_day39_layout;
	    	day_layout[10] 	= R.id.widget_day10_layout;
	    	day_layout[20] 	= R.id.widget_day20_layout;
	    	day_layout[30] 	= R.id.widget_day30_layout;
	    	day_layout[40] 	= R.id.widget_day40_layout;
	    	day_layout[41] 	= R.id.widget_day41_layout;
	    	day_layout[0] 	= R.id.widget_day00_layout;
	    	
	    	// This baseline pass covers all 42 cells. It sets default colours and hides every
	    	// schedule and holiday marker, so later steps only need to reveal what applies and
	    	// change the out-of-month cells.
	    	for(int i = 0; i < 42; i++)
	    	{
	    		// First-column cells keep only the alpha and red bytes of dateBackColor. For
	    		// example, 0x22336699 becomes 0x22330000, and the default 0x22000000 is unchanged.
	    		if(i%7 == 0)
	    			views.setInt(day_layout[i], "setBackgroundColor", dateBackColor&0xffff0000);
	    		else
	    			views.setInt(day_layout[i], "setBackgroundColor", dateBackColor);
	    		
	    		// 0x4 is View.INVISIBLE, so a hidden marker still takes its space and the cell
	    		// sizes stay equal.
	    		views.setInt(holiday_views[i], "setVisibility", 0x4);
	    		views.setInt(schedule_views[i], "setVisibility", 0x4);
	    		
	    		views.setInt(holiday_views[i], "setTextColor", holidayColor);
	    		views.setInt(date_views[i], "setTextColor", dateColor);
	    		views.setInt(schedule_views[i], "setTextColor", scheduleColor);
	    		
	    	}
	    	
	    	Calendar			today = Calendar.getInstance();
	    	// Holidays and birthdays are read from this database. It is closed once the three
	    	// loads finish, before any grid work.
	    	SQLiteDatabase 		db = context.openOrCreateDatabase("PriveLio_test02.db",
		    		SQLiteDatabase.CREATE_IF_NECESSARY, null);
    		
	    	int calendarYear = today.get(Calendar.YEAR);
	    	// Calendar.MONTH is zero-based. Adding 1 gives 1 to 12, which is the form passed to
	    	// the loaders and, minus 1, the index into month_title.
	    	int calendarMonth = today.get(Calendar.MONTH) + 1;
	    	int todayDay = today.get(Calendar.DATE);
	    	
	    	String[] month_title = {"January", "February", "March", "April", "May", "June", 
                    "July", "August", "September", "October", "November", "December"};
	    	
	    	
	    	String titleString = month_title[calendarMonth - 1] + " " + calendarYear;
	    	
	    	views.setCharSequence(R.id.widget_title, "setText", titleString);
	    	
	    	// Only the month number is passed to the loaders, not the year.
	    	Vector<Schedule> schedule_obtain = CalendarDataLoader.loadEvents(context, calendarMonth);
	    	
	    	Vector<Holiday> holiday_obtain = CalendarDataLoader.loadHolidays(db, calendarMonth);
	    	
	    	Vector<Birthday> birthday_obtain = CalendarDataLoader.loadBirthdays(db, calendarMonth);
	    	
	    	db.close();
	    	
	    	// clear() zeroes the time fields, so after set() the calendar points at midnight on
	    	// the 1st of the current month.
	    	today.clear();
	    	today.set(calendarYear, calendarMonth - 1, 1);
	    	
	    	// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. So firstDOW - 1 is both the number
	    	// of leading cells and the cell index of day 1.
	    	int firstDOW = today.get(Calendar.DAY_OF_WEEK);
	    	
	    	int monthDayCount = today.getActualMaximum(Calendar.DAY_OF_MONTH);
	    	
	    	
	    	// Stepping back one month gives the previous month's length for the leading dates.
	    	// add() rolls the year back when the current month is January.
	    	today.add(Calendar.MONTH, -1);
	    	int lastMonDayCount = today.getActualMaximum(Calendar.DAY_OF_MONTH);
	    	// i is the running cell index shared by the three fill loops. Together they advance it
	    	// exactly to 42.
	    	int i = 0;
	    	
	    	// Leading cells show the previous month's last days. For example, firstDOW = 4 with a
	    	// 31-day previous month gives 31 - 4 + 2 + j, which is 29, 30 and 31 in cells 0 to 2.
	    	for(int j = 0; j < firstDOW - 1; j++)
	    	{
	    		// Out-of-month cells use half the base alpha. The first column gets red 100 (0x64)
	    		// with green and blue at zero, and the other cells keep the base colour's RGB.
	    		if(i%7 == 0)
	    			views.setInt(day_layout[i], "setBackgroundColor", (Color.alpha(dateBackColor)/2) << 24 | 100 << 16 | 0 << 8 | 0);
	    		else
	    			views.setInt(day_layout[i], "setBackgroundColor", 
	    					(Color.alpha(dateBackColor)/2) << 24 | 
	    					(Color.red(dateBackColor)) << 16 | 
	    					(Color.green(dateBackColor)) << 8 | 
	    					(Color.blue(dateBackColor)));
	    		
	    		// ANDing with 0x66ffffff keeps the RGB but leaves only the alpha bits that are
	    		// also set in 0x66. An opaque colour (alpha 0xFF) therefore drops to alpha 0x66,
	    		// which dims the text.
	    		views.setInt(schedule_views[i], "setTextColor", 0x66ffffff&scheduleColor);
	    		views.setInt(holiday_views[i], "setTextColor", 0x66ffffff&holidayColor);
	    		views.setInt(date_views[i], "setTextColor", 0x66ffffff&dateColor);
	    		
	    		views.setCharSequence(date_views[i], "setText", ""+(lastMonDayCount - firstDOW + 2 + j));
	    		i++;
	    	}
	    	
	    	// Current-month cells keep the text colours from the baseline pass. Only the first
	    	// column's background and today's cell change here.
	    	for(int j = 0; j < monthDayCount; j++)
	    	{
	    		// Unlike the out-of-month cells, the first column here uses the full base alpha.
	    		if(i%7 == 0)
	    			views.setInt(day_layout[i], "setBackgroundColor", Color.alpha(dateBackColor) << 24 | 100 << 16 | 0 << 8 | 0);
	    		
	    		// This runs after the first-column colour is set, so today's green highlight wins
	    		// when today falls in that column.
	    		if(j + 1 == todayDay)
	    			views.setInt(day_layout[i], "setBackgroundColor", 0x6622CC22);
	    		views.setCharSequence(date_views[i], "setText", ""+(j + 1));
	    		
	    		
	    		i++;
	    	}
	    	
	    	// The count is 42 minus the leading cells minus the month's days, which fills the grid
	    	// to exactly 42. For example, firstDOW = 4 with a 31-day month leaves 42 - 31 - 4 + 1
	    	// = 8 cells, numbered 1 to 8.
	    	for(int j = 0; j < 42 - monthDayCount - firstDOW + 1; j++)
	    	{
	    		if(i%7 == 0)
	    			views.setInt(day_layout[i], "setBackgroundColor", 
	    					(Color.alpha(dateBackColor)/2) << 24 | 
	    					(100 << 16 | 0 << 8 | 0));
	    		else
	    			views.setInt(day_layout[i], "setBackgroundColor", 
	    					(Color.alpha(dateBackColor)/2) << 24 | 
	    					(Color.red(dateBackColor)) << 16 | 
	    					(Color.green(dateBackColor)) << 8 | 
	    					(Color.blue(dateBackColor)));
	    		
	    		views.setInt(schedule_views[i], "setTextColor", 0x66ffffff&scheduleColor);
	    		views.setInt(holiday_views[i], "setTextColor", 0x66ffffff&holidayColor);
	    		views.setInt(date_views[i], "setTextColor", 0x66ffffff&dateColor);
	    		
	    		views.setCharSequence(date_views[i], "setText", ""+(j + 1));
	    		i++;
	    	}
	    	
	    	// markOut[d - 1] collects one square per event on day d. Days with no events stay
	    	// null.
	    	String[] markOut = new String[31];
	    	
	    	for(int j = 0; j < schedule_obtain.size(); j++)
	    	{
		    	Schedule thisEvent = schedule_obtain.get(j);
		    	// The event's day field is its day of month. A value outside 1 to 31
		    	// throws, and the catch then skips the whole update.
		    	if(markOut[thisEvent.day - 1] == null)
		    		markOut[thisEvent.day - 1] = "\u25A0";
		    	else
		    		markOut[thisEvent.day - 1] = markOut[thisEvent.day - 1] + "\u25A0";
	    	}
	    	
	    	// This runs for all 31 slots whatever the month's length. The largest index reached is
	    	// 7 - 1 + 30 = 36, which is inside the 42 cells.
	    	for(int j = 0; j < 31; j++)
	    	{
	    		// 0x00 is View.VISIBLE. It undoes the INVISIBLE set in the baseline pass.
	    		views.setInt(schedule_views[firstDOW - 1 + j], "setVisibility", 0x00);
	    		views.setCharSequence(schedule_views[firstDOW - 1 + j], "setText", markOut[j]);
	    	}
	    	
	    	// Each birthday puts a star in the holiday slot of its day's cell, using the same
	    	// index rule as the schedule marks.
	    	for(int j = 0; j < birthday_obtain.size(); j++)
			{
	    		Birthday thisBirth = birthday_obtain.get(j);
				views.setInt(holiday_views[firstDOW - 1 + thisBirth.day - 1], "setVisibility", 0x00);
				views.setCharSequence(holiday_views[firstDOW - 1 + thisBirth.day - 1], "setText", "★");
			}
	    	
	    	// Holidays use their type field as the day of the month. They are drawn after
	    	// birthdays, so on a shared day the holiday name replaces the star.
	    	for(int j = 0; j < holiday_obtain.size(); j++)
			{
				Holiday thisHoliday = holiday_obtain.get(j);
				views.setInt(holiday_views[firstDOW - 1 + thisHoliday.type - 1], "setVisibility", 0x00);
				views.setCharSequence(holiday_views[firstDOW - 1 + thisHoliday.type - 1], "setText", thisHoliday.name);
			}
	    	
	    	// Tapping the widget's main layout opens PriveLio_Main_Activity. FLAG_UPDATE_CURRENT
	    	// with request code 0 reuses one PendingIntent across updates.
	    	Intent intent = new Intent(context, PriveLio_Main_Activity.class);
	    	PendingIntent  pendingIntent = PendingIntent
	                .getActivity(context, 0 /* no requestCode */, intent,
	                        PendingIntent.FLAG_UPDATE_CURRENT);

	    	views.setOnClickPendingIntent(R.id.widget_main_layout, pendingIntent);
	    	
	    	// Pushes the complete view set in one call. Nothing shown on the widget changes until
	    	// this line runs.
	    	appWidgetManager.updateAppWidget(appWidgetId, views);

    	}
    	catch(Exception e){CalendarGlobals.logInfo(e);}
    }
}
