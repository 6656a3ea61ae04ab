/*
 * Static helpers over the one SQLite handle in CalendarGlobals.database. createTables opens the
 * file and creates the five tables, and must run first, because the other methods read that field
 * or take the handle as an argument. Inserts write rows; insertBirthday then reads the new row id
 * back into the event. Load methods walk a cursor by column position, fill
 * CalendarGlobals.ddayList or the month pages' day cells, and set CalendarGlobals.loadState back
 * to 0. Deletes remove one row by id and swallow errors.
 */
package com.privelio.main;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class CalendarDatabase {

	/**
	 *	Create application's tables (schedule, D-day, birthday, holiday, day color)
	 */
	public static void createTables() {
		try {
			// Each CREATE TABLE has its own try block because execSQL throws when the table
			// already exists. On every launch after the first, those errors are ignored and the
			// later tables are still attempted.
			CalendarGlobals.database = CalendarGlobals.mainActivity.openOrCreateDatabase("PriveLio_test02.db", 0x10000000, null);
			CalendarGlobals.database.execSQL(
					"CREATE TABLE " +
					" PriveLio_schedule" +
					" (id" +
					" " +
					" integer primary key autoincrement" +
					" ," +
					"year" +
					" INT NOT NULL" +
					" ," +
					"month" +
					" INT NOT NULL" +
					" ," +
					"date" +
					" INT NOT NULL" +
					" ," +
					"title" +
					" VARCHAR( " +
					"1024" +
					" ) NOT NULL" +
					" ," +
					"contents" +
					" VARCHAR( " +
					"5096" +
					" ) NOT NULL" +
					" ," +
					"place" +
					" VARCHAR( " +
					"1024" +
					" ) NOT NULL" +
					" ," +
					"start_hour" +
					" INT NOT NULL" +
					" ," +
					"start_minute" +
					" INT NOT NULL" +
					" ," +
					"end_hour" +
					" INT NOT NULL" +
					" ," +
					"end_minute" +
					" INT NOT NULL" +
					" ," +
					"alarm_year" +
					" INT NOT NULL" +
					" ," +
					"alarm_month" +
					" INT NOT NULL" +
					" ," +
					"alarm_date" +
					" INT NOT NULL" +
					" ," +
					"alarm_hour" +
					" INT NOT NULL" +
					" ," +
					"alarm_minute" +
					" INT NOT NULL" +
					" ," +
					"alarm_id" +
					" INT(32) NOT NULL" +
					" ," +
					"color_r" +
					" DOUBLE NOT NULL" +
					" ," +
					"color_g" +
					" DOUBLE NOT NULL" +
					" ," +
					"color_b" +
					" DOUBLE NOT NULL" +
					");");
		}
		catch (Exception e) { }
		try {
			// Column order sets the cursor positions that readers use. Here and in
			// PriveLio_holiday, id, year, month, date and the text are columns 0 to 4, which
			// loadDdays and loadHolidays read by index.
			CalendarGlobals.database.execSQL(
					"CREATE TABLE " +
					" PriveLio_dday" +
					" (id" +
					" " +
					" integer primary key autoincrement" +
					" ," +
					"year" +
					" INT NOT NULL" +
					" ," +
					"month" +
					" INT NOT NULL" +
					" ," +
					"date" +
					" INT NOT NULL" +
					" ," +
					"title" +
					" VARCHAR( " +
					"1024" +
					" ) NOT NULL" +
					" " +
					");");
		}
		catch (Exception e) { }
		
		try {
			CalendarGlobals.database.execSQL(
					"CREATE TABLE " +
					" PriveLio_birthday" +
					" (id" +
					" " +
					" integer primary key autoincrement" +
					" ," +
					"month" +
					" INT NOT NULL" +
					" ," +
					"date" +
					" INT NOT NULL" +
					" ," +
					"name" +
					" VARCHAR( " +
					"1024" +
					" ) NOT NULL" +
					" " +
					");");
		}
		catch (Exception e) { }
		
		try {
			CalendarGlobals.database.execSQL(
					"CREATE TABLE " +
					" PriveLio_holiday" +
					" (id" +
					" " +
					" integer primary key autoincrement" +
					" ," +
					"year" +
					" INT NOT NULL" +
					" ," +
					"month" +
					" INT NOT NULL" +
					" ," +
					"date" +
					" INT NOT NULL" +
					" ," +
					"name" +
					" VARCHAR( " +
					"1024" +
					" ) NOT NULL" +
					" " +
					");");
		}
		catch (Exception e) { }
		try {
			CalendarGlobals.database.execSQL(
					"CREATE TABLE " +
					" PriveLio_daycolor" +
					" (id" +
					" " +
					" integer primary key autoincrement" +
					" ," +
					"color" +
					" INT NOT NULL" +
					" " +
					");");
		}
		catch (Exception e) { }
		// This runs after the open and table steps, so databasePath stays empty until createTables
		// has been called.
		CalendarGlobals.databasePath = CalendarGlobals.mainActivity.getDatabasePath("PriveLio_test02.db").getAbsolutePath();
	}
	public static void insertDayColor(int id, int color) {
		
		// Values are written as quoted strings and stored as integers through the INT column type.
		// The caller supplies the id, so an id that already exists breaks the primary key, and the
		// failure is only logged.
		String query = "INSERT INTO  PriveLio_daycolor (id,color) VALUES ('" + id + "','" + color + "');";
		try {
			CalendarGlobals.database.execSQL(query);
		}
		catch (Exception e1) { CalendarGlobals.logInfo(e1.getMessage()); }
	}
	public static void insertBirthday(DutyNote event) {
		// The duplicate check matches name and day of month but not month. A name already stored
		// on day 5 of any month blocks a new day-5 entry for it.
		Cursor cur = CalendarGlobals.database.rawQuery("SELECT * FROM PriveLio_birthday WHERE name = ? AND date = " + event.day.getDay() + ";", new String[] { String.valueOf(event.label) });
		if (cur.getCount() > 0) {
			cur.close();
			return;
		}
		String query = "INSERT INTO  PriveLio_birthday (month,date,name) VALUES ('" + event.day.getMonth() + "','" + event.day.getDay() + "'," +
				"?" + 
				");";
		try {
			cur.close();
			CalendarGlobals.database.execSQL(query, new Object[] { String.valueOf(event.label) });
			// Autoincrement gives a new row an id above every earlier one, so MAX(id) read right
			// after the insert is this row's id.
			cur = CalendarGlobals.database.rawQuery("SELECT MAX(id) FROM PriveLio_birthday;", null);
			cur.moveToFirst();
			event.index = cur.getInt(0);
			cur.close();
		}
		catch (Exception e1) { CalendarGlobals.logInfo(e1.getMessage()); }
	}
	/**
	 * Delete a day color entry
	 * @param id Id of day color entry
	 */
	public static boolean deleteDayColor(int id) {
		boolean b = false;
		try{
			// delete returns the count of removed rows, so true means the id existed. A missing id
			// or any exception gives false.
			if( CalendarGlobals.database.delete("PriveLio_daycolor", "id="+id, null) > 0 ) {
				CalendarGlobals.logInfo("deleted");
				b = true;
			}
			else {
				b = false;
			}
		}catch(Exception e){
			b = false;
		}
		return b;
	}
	/**
	 * Check if a schedule with the specified id exists
	 * @param database
	 * @param id
	 * @return boolean True if item exists, False otherwise
	 */
	public static boolean scheduleExists(SQLiteDatabase database, int id) {
		// id is the primary key, so the count is 0 or 1.
		Cursor cur = database.rawQuery("SELECT * FROM PriveLio_schedule WHERE id = " + id + ";", null);
		if (cur.getCount() > 0)
		{
			cur.close();
			return true;
		}
		else
		{
			cur.close();
			return false;
		}
	}
	public static void loadDdays() {
		
		// The list is emptied first, so loading again (the activity restarts) keeps one entry a row.
		CalendarGlobals.ddayList.clear();
		Cursor cur = CalendarGlobals.database.rawQuery("SELECT * FROM PriveLio_dday;", null);
		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop never
		// runs and the list stays empty.
		cur.moveToFirst();
		
		while (cur.isAfterLast() == false) {
			
			DDayCalculator dddd = new DDayCalculator();
			
			int id = cur.getInt(0);
			int year = cur.getInt(1);
			int month = cur.getInt(2);
			int date = cur.getInt(3);
			String title = cur.getString(4);
			
			dddd.setEventId(id);
			dddd.setTargetYear(year);
			dddd.setTargetMonth(month);
			dddd.setTargetDay(date);
			dddd.setLabel(title);
			
			CalendarGlobals.ddayList.add(dddd);
			
			cur.moveToNext();
		}
		
		cur.close();
		
		CalendarGlobals.loadState = 0;		
	}
	public static void loadHolidays(int month) {
		Cursor cur = CalendarGlobals.database.rawQuery("SELECT * FROM PriveLio_holiday WHERE month =" + month + ";", null);
		cur.moveToFirst();
		while (cur.isAfterLast() == false) {
			int id = cur.getInt(0);
			int year = cur.getInt(1);
			int holidayMonth = cur.getInt(2);
			int date = cur.getInt(3);
			String name = cur.getString(4);
			
			// A row is applied only when its year column equals CalendarGlobals.selectedMonth.
			if (year == CalendarGlobals.selectedMonth) {
				// Months and dates are 1-based in the table and 0-based in the arrays. For
				// example, month 3, date 15 reaches monthPages[2].days index 14.
				ScheduleManager st = (ScheduleManager) CalendarGlobals.monthPages[holidayMonth - 1].days.get(date - 1);
				st.changed = true;
				EventLabel sse = new EventLabel(st, name);
				sse.index = id;
				boolean b = false;
				// This scans the cell's events for this row id, so loading the same month again
				// adds no second label for a holiday.
				for (int j = 0; j < st.events.size(); j++) {
					if (((EventLabel) st.events.get(j)).index == id) {
						b = true;
						break;
					}
				}
				if (!b) {
					st.events.add(sse);
				}
			}
			cur.moveToNext();
		}
		cur.close();
		CalendarGlobals.loadState = 0;
		
		CalendarGlobals.isDragging = true;
	}
	
	/**
	 * Delete a schedule
	 * @param database
	 * @param id Id of schedule
	 */
	public static void deleteSchedule(SQLiteDatabase database, int id) {
		// Errors are swallowed, and a missing id simply deletes nothing. The caller can't tell
		// which happened.
		try{
			if( database.delete("PriveLio_schedule", "id="+id, null) > 0 )
				CalendarGlobals.logInfo("deleted");
		}catch(Exception e){
		}
	}
	
	
	/**
	 * Remove a schedule from database
	 * @param database
	 * @param id
	 */
	public static void removeSchedule(SQLiteDatabase database, int id) {
		try{
			// This is the same delete as deleteSchedule, with failures ignored.
			if( database.delete("PriveLio_schedule", "id="+id, null) > 0 )
				CalendarGlobals.logInfo("deleted");
		}catch(Exception e){
		}
	}
	
	/**
	 * Delete a dday from database
	 * @param database
	 * @param id
	 */
	public static void deleteDday(SQLiteDatabase database, int id) {
		try{
			// Only the table row is removed. Entries in CalendarGlobals.ddayList stay unless the
			// caller clears them, as DDayClearListener does.
			if( database.delete("PriveLio_dday", "id="+id, null) > 0 )
				CalendarGlobals.logInfo("deleted");
		}catch(Exception e){
		}
	}
}
