/*
 * Shows a dialog that cannot be cancelled when launched by a reminder intent, and the intent's
 * HL_type extra picks the kind. "schedule" builds a message from the title, time, place and
 * description extras, and "alarm" shows a fixed cancel-alarm message. In both cases the id from
 * the intent is first looked up in the local database. If no such schedule exists, the main
 * activity is started and this one finishes without a dialog. The confirm and snooze buttons hand
 * control to listener objects that receive this activity, so they can reach its package-visible
 * fields such as scheduleId and database. The database opened in onCreate is closed in onDestroy.
 */
package com.privelio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.Calendar;

public class NotificationResponseActivity extends Activity{
	
	 int scheduleId,month,day;
	 private int year;
	 SQLiteDatabase database;
	 public Duty schedule;
	 private Intent intent;
	 String title,contents,place;
	 private String type;
	 int startHour, startMinute;
	 int endHour, endMinute;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// Every later getString call here goes through CalendarGlobals.serviceContext, so it must
		// point at this activity before the message is built.
		CalendarGlobals.serviceContext = this;
		
		database = this.openOrCreateDatabase("PriveLio_test02.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		
		type =  intent.getStringExtra("HL_type");
		
		
		// Only the values "schedule" and "alarm" lead to a dialog; any other value leaves the
		// activity open with nothing shown. The alarm branch reads its id from HL_alarm_id instead
		// of HL_id.
		if(type.equals("schedule"))
		{
			//스케쥴 알람
			scheduleId = intent.getIntExtra("HL_id", 0);
			title =  intent.getStringExtra("HL_title");
			contents =  intent.getStringExtra("HL_contents");
			place =  intent.getStringExtra("HL_place");
			
			startHour = intent.getIntExtra("HL_st_hour", 0);
			startMinute = intent.getIntExtra("HL_st_minute", 0);
			
			endHour = intent.getIntExtra("HL_ed_hour", 0);
			endMinute = intent.getIntExtra("HL_ed_minute", 0);
			
			// The day shown comes from the device clock at launch, not from the intent.
			// Calendar.MONTH counts from 0, so one is added to get 1 to 12.
			year = Calendar.getInstance().get(Calendar.YEAR);
			month = Calendar.getInstance().get(Calendar.MONTH)+1;
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			
			//해당 일정이 존재하지 않을 경우 -> 메인 캘린더로 이동
			if(!CalendarDatabase.scheduleExists(database, scheduleId)){
				startActivity (new Intent(this,PriveLio_Main_Activity.class));
				finish();
			}
			//해당 일정이 존재할 경우
			else{
				schedule = new Duty();
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle( "PriveLio Notification" );
				dialog.setCancelable(false);

				String message = "";
				message+= CalendarGlobals.serviceContext.getString(R.string.title)+title+"\r\n";
				// A negative start hour marks an all-day entry. Otherwise, for example, day 14,
				// hour 9, minute 5 gives "14th 9 :  5", because minutes are not zero-padded.
				message+= (startHour>=0)?(CalendarGlobals.serviceContext.getString(R.string.time)+day+"th "+startHour+" :  "+startMinute+"\r\n")
					:("All day schedule \r\n");
				message+= CalendarGlobals.serviceContext.getString(R.string.place)+place+"\r\n";
				message+= CalendarGlobals.serviceContext.getString(R.string.description)+contents+"\r\n";
				
				dialog.setMessage(message); 
				dialog.setIcon(R.drawable.icon_privelio_bold);
				dialog.setPositiveButton(CalendarGlobals.serviceContext.getString(R.string.confirm), new ScheduleDismissListener(this));
				dialog.setNegativeButton("Snooze(10m)", new ScheduleSnoozeListener(this));
				dialog.show();
			}
		}
		else if(type.equals("alarm")){
			//알람
			scheduleId = intent.getIntExtra("HL_alarm_id", 0);
			if(!CalendarDatabase.scheduleExists(database, scheduleId)){
				startActivity (new Intent(this,PriveLio_Main_Activity.class));
				finish();
			}
			else
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("PriveLio Alarm");
				dialog.setCancelable(false);
				
				dialog.setMessage(CalendarGlobals.serviceContext.getString(R.string.cancel_alarm));
				dialog.setIcon(R.drawable.icon_privelio_bold);
				dialog.setPositiveButton(CalendarGlobals.serviceContext.getString(R.string.confirm), new AlarmDismissListener(this));
				dialog.setNegativeButton("Snooze(10m)", new AlarmSnoozeListener(this));
				dialog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
}
