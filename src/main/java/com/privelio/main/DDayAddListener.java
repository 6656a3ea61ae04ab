/*
 * Handles the D-day dialog's confirm button. It parses year, month and date from the activity's
 * fields, appends a DDayCalculator to CalendarGlobals.ddayList, inserts its row, stores the new
 * row id as the event id, and refreshes the list adapter.
 */
package com.privelio.main;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class DDayAddListener implements DialogInterface.OnClickListener
{
	private DDayConfigActivity ddayActivity;
	
	DDayAddListener(DDayConfigActivity ddayActivity)
	{
		this.ddayActivity = ddayActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String title = ddayActivity.titleEdit.getText().toString();
		try
		{
			// A non-numeric field throws here, before anything is added, and the outer catch shows
			// the error toast.
			int year = Integer.parseInt(ddayActivity.yearEdit.getText().toString());
			int month = Integer.parseInt(ddayActivity.monthEdit.getText().toString());
			int date = Integer.parseInt(ddayActivity.dateEdit.getText().toString());
			DDayCalculator dCal = new DDayCalculator();
			dCal.setLabel(title);
			dCal.setTargetYear(year);
			dCal.setTargetMonth(month);
			dCal.setTargetDay(date);
			// The entry joins the list before the insert, so a failed insert leaves it listed
			// without the table's id.
			CalendarGlobals.ddayList.add(dCal);
			SQLiteDatabase db = CalendarGlobals.database;
			String query = "INSERT INTO  PriveLio_dday (year,month,date,title) VALUES ('" + dCal.getTargetYear() + "','" +
					dCal.getTargetMonth() + "','" +
					dCal.getTargetDay() + "'," +
					"?" + 
					");";
			try {
				db.execSQL(query, new Object[] { dCal.getLabel() });
				// MAX(id) just after the insert is the new row's id. DDayClearListener later
				// deletes rows by this id.
				Cursor cur = CalendarGlobals.database.rawQuery("SELECT MAX(id) FROM PriveLio_dday;", null);
				cur.moveToFirst();
				dCal.setEventId(cur.getInt(0));
				cur.close();
			}
			catch (Exception e1) { CalendarGlobals.logInfo(e1.getMessage()); }
			
			CalendarGlobals.ddayConfigActivity.adapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			CalendarGlobals.showLongToast(CalendarGlobals.ddayConfigActivity.getString(R.string.error));
		}
	}
}
