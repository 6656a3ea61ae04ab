/*
 * Holds one day's schedules, notes and event labels, keeping the schedule list sorted by start
 * hour while mirroring adds and removals into alarms, the database and the month view. addSchedule
 * handles a new schedule: it inserts into the list, stores its day color and, when the schedule
 * has an alarm date, registers an AlarmManager broadcast and a PriveLio_schedule row.
 * insertScheduleView handles a schedule that is only being shown: it skips duplicates, sets no
 * alarm and reads the stored day color back. removeSchedule cancels the alarm, deletes the stored
 * rows and clears every cached month page's loaded flag. Instances can also be chained through
 * previous and next references.
 */
package com.privelio.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Vector;

public final class ScheduleManager {
	public final int getMonth() {
		return this.month;
	}

	public final void setDate(int _date, int _month, int _year) {
		this.date = _date;
		this.month = _month;
		this.year = _year;
	}

	public Month page;
	
	public boolean loaded  = false;
	public boolean changed = false;
	public boolean pending = false;
	
	private int date;
	private int month;
	private int year;
	
	/**
	 * Both insert methods keep this in ascending order of getTimeRange()[0]; equal start hours
	 * keep arrival order because the scan stops only on a strictly later hour.
	 */
	public Vector<Duty> schedules = new Vector<Duty>();
	public Vector<EventLabel> events = new Vector<EventLabel>();
	public Vector<DutyNote> observers = new Vector<DutyNote>();
	
	public int selectedIndex = -1;
	private int pendingId  = -1;
	private int lastDay    = -1;
	private int lastMonthId  = -1;
	public int spanIndex = -1;
	private Duty currentItem;
	private Duty lastSchedule;
	public int prevIndex = -1;
	public int nextIndex = -1;
	private int offset = -1;
	
	private ScheduleManager owner;
	private ScheduleManager previous = null;
	private ScheduleManager next = null;
	
	private boolean ready  = false;
	private Duty schedule;
	private Context context;
	private SQLiteDatabase database;
	
	/**
	 * Unlike insertScheduleView, this method does not look for duplicates, so adding one schedule
	 * twice lists it twice.
	 */
	public final void addSchedule(Context context, SQLiteDatabase database, Duty schedule, boolean showToast) {
		// sorted insert by start hour
		boolean didInsert = false;
		lastSchedule = schedule;
		
		for (int i = 0; i < schedules.size(); i++) {
			currentItem = (Duty) schedules.get(i);
			// With start hours 9, 9, 14 and a new 9, the scan passes both 9s and inserts at index
			// 2 before 14; a schedule later than all entries is appended below.
			if (currentItem.getTimeRange()[0] > schedule.getTimeRange()[0]) {
				schedules.add(i, schedule);
				didInsert = true;
				break;
			}
		}
		
		if (didInsert == false) {
			schedules.add(schedule);
		}
		CalendarRefresher.onScheduleAdded(context, schedule);
		// database accessing
		CalendarDatabase.insertDayColor(schedule.getReminder(), Color.rgb((int) (schedule.red * 255.0f), (int) (schedule.green * 255.0f), (int) (schedule.blue * 255.0f)));
		// datetime
		Calendar cal = Calendar.getInstance();
		// currentTime is taken before cal is reused, and is later used to decide whether the
		// schedule's start has passed.
		long currentTime = cal.getTimeInMillis();
		// A negative alarm year means no broadcast, no PriveLio_schedule row and no toast.
		if (schedule.getDateTime()[0] >= 0) {
			int alarmDateTime[] = schedule.getDateTime();
			cal.clear();
			cal.set(alarmDateTime[0], alarmDateTime[1] - 1, alarmDateTime[2], alarmDateTime[3], alarmDateTime[4]);
			alarmDateTime = schedule.getDateTime();
			
			// set alarm
			int id = schedule.getReminder();
			String title = schedule.getTitle();
			String contents = schedule.getMemo();
			String place = schedule.getDescription();
		    
			Intent intent = new Intent(context, AlarmMethods.class);
			intent.putExtra("HL_type", "schedule");
			intent.putExtra("HL_id", id);
			intent.putExtra("HL_title", title);
			intent.putExtra("HL_contents", contents);
			intent.putExtra("HL_place", place);
			intent.putExtra("HL_year", schedule.getDay().year);
			intent.putExtra("HL_month", schedule.getDay().month);
			intent.putExtra("HL_date", schedule.getDay().date);
			intent.putExtra("HL_st_hour", schedule.getTimeRange()[0]);
			intent.putExtra("HL_st_minute", schedule.getTimeRange()[1]);
			intent.putExtra("HL_ed_hour", schedule.getTimeRange()[2]);
			intent.putExtra("HL_ed_minute", schedule.getTimeRange()[3]);
			// The request code is the reminder id, which lets removeSchedule rebuild a matching
			// PendingIntent from the same id.
			PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
			
			Calendar calendar = Calendar.getInstance();
		    calendar.clear();
		    calendar.set(alarmDateTime[0], alarmDateTime[1] - 1, alarmDateTime[2], alarmDateTime[3], alarmDateTime[4]);        			    	
	    	
	    	// database set
	    	String sql =
	    		"INSERT INTO " +
	    		" PriveLio_schedule (id,year,month,date,title,contents,place," +
	    		"start_hour,start_minute,end_hour,end_minute" +
	    		",alarm_year,alarm_month,alarm_date,alarm_hour,alarm_minute," +
	    		"alarm_id,color_r,color_g,color_b) " +
	    		"VALUES" + 
	    		" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'-1',?,?,?);";
	    	// The SQL has sixteen placeholders before the fixed alarm_id of -1 and three after it,
	    	// nineteen in all, matching these nineteen values, all passed as strings.
	    	Object[] sqlArgs = {
	    		"" + schedule.getReminder(),
	    		"" + schedule.getDay().year,
	    		"" + schedule.getDay().month,
	    		"" + schedule.getDay().date,
	    		"" + schedule.getTitle(),
	    		"" + schedule.getMemo(),
	    		"" + schedule.getDescription(),
	    		"" + schedule.getTimeRange()[0],
	    		"" + schedule.getTimeRange()[1],
	    		"" + schedule.getTimeRange()[2],
	    		"" + schedule.getTimeRange()[3],
	    		"" + schedule.getDateTime()[0],
	    		"" + schedule.getDateTime()[1],
	    		"" + schedule.getDateTime()[2],
	    		"" + schedule.getDateTime()[3],
	    		"" + schedule.getDateTime()[4],
	    		"" + schedule.red,
	    		"" + schedule.green,
	    		"" + schedule.blue
	    	};
	    	// A failed insert is only logged; the alarm below is still set.
	    	try {
	    		database.execSQL(sql, sqlArgs);
	    	} catch (Exception e) {
	    		CalendarGlobals.logInfo(e.getMessage());
	    	}
	    	
	    	long firstTime = calendar.getTimeInMillis();
	    	CalendarGlobals.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    	// RTC_WAKEUP uses wall-clock milliseconds, so an alarm time already in the past fires
	    	// right away.
	    	CalendarGlobals.alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
	    	if (showToast)
	    		CalendarGlobals.showShortToast(CalendarGlobals.mainActivity.getString(R.string.alarm_has_been_set_successfully));
		}

		// A negative start hour is compared against hour 24 of the day, which lenient Calendar
		// rolls to midnight of the next day; future starts are deselected and past ones selected.
		if (schedule.getTimeRange()[0] >= 0) {
			cal.clear();
			cal.set(schedule.getDay().year, schedule.getDay().month - 1, schedule.getDay().date, schedule.getTimeRange()[0], schedule.getTimeRange()[1]);
			if (cal.getTimeInMillis() > currentTime) {
				schedule.deselect();
			} else {
				schedule.select();
			}
		} else {
			cal.clear();
			cal.set(schedule.getDay().year, schedule.getDay().month - 1, schedule.getDay().date, 24, 0);
			if (cal.getTimeInMillis() > currentTime) {
				schedule.deselect();
			} else {
				schedule.select();
			}
		}
		// monthview refresh
		if (schedule.getDay() == ScheduleOverlay.pendingSchedules) {
			ScheduleOverlay.showSchedules(schedule.getDay());
		}
		if (CalendarGlobals.autoSync && CalendarGlobals.syncAfterAdd) {
			CalendarRefresher.refreshAll();
		}
	}
	
	/**
	 * Adds a schedule for display without setting an alarm or writing a schedule row, using the
	 * same past-or-future selection rule as addSchedule.
	 */
	public final void insertScheduleView(Duty schedule) {
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();
		if (schedule.getTimeRange()[0] >= 0) {
			cal.clear();
			cal.set(schedule.getDay().year, schedule.getDay().month - 1, schedule.getDay().date, schedule.getTimeRange()[0], schedule.getTimeRange()[1]);
			if (cal.getTimeInMillis() > currentTime) {
				schedule.deselect();
			} else {
				schedule.select();
			}
		} else {
			cal.clear();
			cal.set(schedule.getDay().year, schedule.getDay().month - 1, schedule.getDay().date, 24, 0);
			if (cal.getTimeInMillis() > currentTime) {
				schedule.deselect();
			} else {
				schedule.select();
			}
		}
		// sorted insert by start hour, skipping duplicates
		boolean didInsert = false;
		for (int i = 0; i < schedules.size(); i++) {
			Duty content = (Duty) schedules.get(i);
			// A match returns before the color load and view refresh; the scan stops at the
			// insertion point, so only entries before it are compared.
			if (Duty.isSameTimedTitle(content, schedule)) {
				return;
			}
			if (content.getTimeRange()[0] > schedule.getTimeRange()[0]) {
				schedules.add(i, schedule);
				didInsert = true;
				break;
			}
		}
		
		if (didInsert == false) {
			schedules.add(schedule);
		}
		// load the stored day color
		int calendarId = schedule.getReminder();
    	int calendarColor = -1;
    	// When no row exists, calendarColor stays -1, that is 0xFFFFFFFF, so each channel reads
    	// 255 and the color becomes 1, 1, 1; otherwise column 1 of the first row is used.
    	Cursor tableCur = CalendarGlobals.database.rawQuery("SELECT * FROM PriveLio_daycolor WHERE id =" + calendarId + ";", null);
    	int recordCount = tableCur.getCount();
    	if (recordCount > 0) {
    		tableCur.moveToFirst();
    		calendarColor = tableCur.getInt(1);
    	}
    	tableCur.close();
    	schedule.setColor((float) Color.red(calendarColor) / 255.0f, (float) Color.green(calendarColor) / 255.0f, (float) Color.blue(calendarColor) / 255.0f);
		// refresh the month view summary
		if (schedule.getDay() == ScheduleOverlay.pendingSchedules && ScheduleOverlay.pendingSchedules != null) {
			try {
				TextView textView = (TextView) CalendarGlobals.mainActivity.findViewById(R.id.monthview_short_info);
				String colorItemList = "";
				if (ScheduleOverlay.pendingSchedules.observers.size() > 0) {
					String tmpColor = CalendarGlobals.mainActivity.getString(R.string.birthdays);
					// With 2 observers and 3 schedules the text is 2 plus the birthdays string, a
					// CRLF, then 3 plus the schedules string.
					colorItemList = colorItemList + ScheduleOverlay.pendingSchedules.observers.size() + tmpColor + "\r\n";
				}
				colorItemList = colorItemList + ScheduleOverlay.pendingSchedules.schedules.size() + CalendarGlobals.mainActivity.getString(R.string.schedules);
				textView.setText((CharSequence) colorItemList);
				CalendarGlobals.dayCellList.add(schedule);
				((PriveLio_Main_Activity)CalendarGlobals.appContext).runOnUiThread(new DataRefreshRunnable(this));
			} catch (Exception e) {}
		}
	}

	public final void setPrevious(ScheduleManager previous) {
		this.previous = previous;
	}
	
	public final void addObserver(DutyNote note) {
		this.observers.add(note);
	}

	public final int getYear() {
		return this.year;
	}

	/**
	 * Undoes addSchedule: cancels the alarm, deletes the stored rows and color, drops the schedule
	 * from the list and refreshes the months.
	 */
	public final void removeSchedule(Context context, SQLiteDatabase database, Duty schedule, boolean showToast) {
		this.owner    = this;
		this.context  = context;
		this.database = database;
		this.schedule = schedule;
		
		// remove alarm
		if (schedule.getDateTime()[0] >= 0) {
			Intent intent = new Intent(context, AlarmMethods.class);
			// This intent has the same target class and request code as the one built in
			// addSchedule; extras are ignored when PendingIntents are matched, so it cancels that
			// alarm.
			PendingIntent sender = PendingIntent.getBroadcast(context, schedule.getReminder(), intent, 0);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
			CalendarDatabase.deleteSchedule(database, schedule.getReminder());
		}
		// database delete
		CalendarDatabase.deleteDayColor(schedule.getReminder());
		CalendarRefresher.onScheduleRemoved(context, (schedule.getReminder() - 2615), showToast);
		schedules.remove(schedule);
		CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth - 1, false);
		CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth + 1, false);
		// The displayed month is refreshed last and alone with true; afterwards all twelve loaded
		// flags are cleared, so a later preload refreshes each page again.
		CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth, true);
		// invalidate all month pages
		for (int i = 0; i < 12; i++) {
			CalendarGlobals.monthPages[i].loaded = false;
		}
	}

	public final void setNext(ScheduleManager next) {
		this.next = next;
	}
	
	public final int getDay() {
		return this.date;
	}

	public final ScheduleManager getNext() {
		return this.next;
	}
}
