/*
 * Activity for composing a schedule for the selected day cell or for a date passed in the intent
 * in lunar mode. onCreate picks the alarm labels by language and reads the lunar and
 * suggested-time extras. It then loads the device calendars into parallel name and id lists, fills
 * the header with the day's events, schedule counts and icon, and gives each control its own
 * listener class built with this activity. onResume shows the painter's temporary image when
 * hasTempImage is true.
 */
package com.privelio.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

/**
 * Screen for adding a schedule to the selected day cell or to a lunar date. It registers itself as
 * CalendarGlobals.addDutyActivity.
 */
public class AddDutyActivity extends Activity {		
	
	/**
	 * Filled from intent extras, -1 when absent; in lunar mode they are the input to
	 * LunarCalendar.solarToLunar, whose result is kept in solarDate.
	 */
	private int lunarMonth,lunarDate;
	boolean isLunar;
	/**
	 * Set only in lunar mode; the header reads indices 0, 1 and 2 as year, month and day.
	 */
	int[] solarDate;
	/**
	 * Eight labels that line up with alarmMinutes by index, so entry 5 means 60 minutes.
	 */
	String []alarmOptions;
	
	
	Button headerButton,footerButton,spareButton1,spareButton2,colorButton;
	TextView headerText,footerText;
	Button colorTarget;
	
	/**
	 * onResume tries to load the painter image only when this is true.
	 */
	Boolean hasTempImage = false;	
	/**
	 * Parallel lists from the calendar provider: the same index gives one calendar's name and its
	 * id, stored as a string.
	 */
	Vector  calendarNames = new Vector(),calendarIds  = new Vector();
	
	private EditText nameEdit,contentsEdit;
	EditText placeEdit;
	Button startTimeButton,endTimeButton,alarmButton,okButton,cancelButton,spareButton3,spareButton4,spareButton5;

	CheckBox allDayCheck,alarmCheck,repeatCheck;
	Button calendarButton;

		private static int defaultZero = 0;
	private static int defaultOne = 1;

	/**
	 * Remembers which button asked so the color listener can recolor it, and opens the dialog at
	 * that button's current text color.
	 */
	public final void showColorPicker(Button target) {
		colorTarget = target;
		new ColorPickerDialog(this,new AddDutyColorListener(this),target.getTextColors().getDefaultColor()).show();
	}

	/**
	 * Values under 10 get a leading zero, so 7 gives 07 while 12 stays 12.
	 */
	public static String padTwoDigits(int monthDay) {
		if (monthDay < 10) {
			return "0" + monthDay;
		} else {
			return "" + monthDay;
		}
	}	
	
	public final void setStartTimeText(String text) {
		startTimeButton.setText(text);
	}

	public final void setEndTimeText(String text) {
		endTimeButton.setText(text);
	}
	
	

    private ImageView weatherImage;
	private ImageView painterImage;
			
			
	private TextView todayText,shortInfoText;

	/**
	 * calendarIndex is the position of calendarId within calendarIds, and stays 0 when no id
	 * matches.
	 */
	int calendarId,calendarIndex=0;
	int spareInt1,spareInt2;
	/**
	 * Times are kept as hour 0 to 11, minute, then 0 for AM or 1 for PM, with -1 meaning unset;
	 * 14:05 is stored as 2, 5, 1.
	 */
	int[] startTime = {-1,-1,-1},endTime = {-1,-1,-1};
	boolean startTimeSet = false, endTimeSet = false;
	private boolean scheduleDescription=false;
	private AddDutyActivity self = this;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Registered first because the toasts and strings below, and the listeners, reach this
		// instance through the global.
		CalendarGlobals.addDutyActivity = this;
		// A viewOffset of 1 selects the Korean labels and any other value the English ones; both
		// lists follow alarmMinutes order.
		if(CalendarGlobals.viewOffset == 1){
			 alarmOptions = new String[] {
			 "1분 전", "5분 전", "10분 전", "20분 전","30분 전", "1시간 전", "2시간 전", "하루 전"
			 };
			
		}else{
		 	
			 alarmOptions = new String[] {
			 		"before 1munute", "before 5minute", "before 10minute", "before 20minute",
				 	"before 30minute", "before 1hour", "before 2hour", "before 1day"
			 		};
		}

		Intent i = getIntent();

		isLunar = i.getBooleanExtra("isLunar", false);
		lunarYear = i.getIntExtra("lunarYear",-1);
		lunarMonth = i.getIntExtra("lunarMonth",-1);
		lunarDate = i.getIntExtra("lunarDate",-1);		
		lunarRepeatType = i.getIntExtra("lunarRepeatType", -1);
		// Suggested times in 24-hour form; -1 means none was passed.
		int probStartHour = i.getIntExtra("sthour", -1);
		int probStartMinute = i.getIntExtra("stminute", -1);
		int probEndHour = i.getIntExtra("edhour", -1);
		int probEndMinute = i.getIntExtra("edminute", -1);

		// The form is built only when a day cell is selected or lunar mode was requested;
		// otherwise a toast is shown and the screen closes.
		if(CalendarGlobals.selectedCell!=null||isLunar) {

			try {
				// Removing the file left by an earlier session keeps onResume from showing an old
				// drawing for a new schedule.
				File tmpimageFile = new File(getFilesDir(), "tmp_addduty.png");

				tmpimageFile.delete();

			} catch (Exception e) {

			}
			if(CalendarGlobals.selectedCell==null&&!isLunar) {
				CalendarGlobals.showLongToast(CalendarGlobals.addDutyActivity.getString(R.string.select_a_day));
				this.finish();
			}
			this.setContentView(R.layout.addduty);
			this.setTitle(CalendarGlobals.addDutyActivity.getString(R.string.add_a_schedule));


			// Starts from the default calendar; the loop after the query turns it into a list
			// position.
			calendarId = CalendarGlobals.defaultCalendarId;



			nameEdit = (EditText) findViewById(R.id.set_name_view);
			contentsEdit = (EditText) findViewById(R.id.set_contents_view);
			placeEdit = (EditText) findViewById(R.id.set_place);
			startTimeButton = (Button) findViewById(R.id.set_start_time);
			endTimeButton = (Button) findViewById(R.id.set_end_time);
			alarmButton = (Button) findViewById(R.id.set_alarm);
			allDayCheck = (CheckBox) findViewById(R.id.check_all_day);
			alarmCheck = (CheckBox) findViewById(R.id.check_alarm);



			okButton = (Button) findViewById(R.id.addduty_ok);
			cancelButton = (Button) findViewById(R.id.addduty_cancel);

			weatherImage = (ImageView) findViewById(R.id.addduty_weather_image);

			todayText = (TextView) findViewById(R.id.addduty_today);
			shortInfoText = (TextView) findViewById(R.id.addduty_short_information);
			painterImage = (ImageView) findViewById(R.id.addduty_painter);
			colorButton = (Button) findViewById(R.id.addduty_set_color);
			repeatCheck = (CheckBox) findViewById(R.id.set_repeat);


			calendarButton = (Button) findViewById(R.id.set_calendar);


			// If there is no calendar provider, the lists stay as they were and calendarIndex is
			// unchanged. With no account the calendars are still read.
			try {
					AccountManager aManager = AccountManager.get(CalendarGlobals.mainActivity);
					Account[] accounts = aManager.getAccounts();
					// With no accounts, userMessage keeps its current value.
					String mailName = accounts.length > 0 ? accounts[0].name : CalendarGlobals.userMessage;
					CalendarGlobals.userMessage = mailName;
					    String CALENDAR_URL = "";
					    String []projection = {"_id","name"};
					     
					    // API level 8 and up query the com.android.calendar authority, older
					    // releases the calendar one.
					    if(Integer.parseInt(Build.VERSION.SDK)>=8)
					    	CALENDAR_URL = "content://com.android.calendar/calendars";
					    else
					    	CALENDAR_URL = "content://calendar/calendars";
					    
					    
					    Uri calendars = Uri.parse(CALENDAR_URL);
					    Cursor calCursor = managedQuery(calendars, projection, null, null, null);
					     
					    if (calCursor.moveToFirst()) 
					    {
					    	int nameColumnIndex = calCursor.getColumnIndex("name");
					        	int idColumnIndex = calCursor.getColumnIndex("_id");
					         

					    	

							// The lists are cleared only after the cursor yields a first row, so
							// an empty result keeps the old entries.
							calendarNames.clear();
							calendarIds.clear();

					        do 
					        {
					            String calName = calCursor.getString(nameColumnIndex);
					            String calID = calCursor.getString(idColumnIndex);
					             

								calendarNames.add(calName);
								calendarIds.add(calID);
					        } while (calCursor.moveToNext());
					    }
				
				}catch(Exception e){
				}
			
			for(int k=0;k<calendarIds.size();k++) {
				// Ids are held as strings, so each one is parsed before it is compared with the
				// int calendarId.
				if (Integer.parseInt((String) calendarIds.get(k)) == calendarId) {
					calendarIndex = k;
					break;

				}
				}
			
			

			// A pendingAlarmId of 1 or lunar mode hides the repeat option; the same id value also
			// hides the painter further down.
			if(CalendarGlobals.pendingAlarmId==1||isLunar){
			repeatCheck.setVisibility(View.GONE);
			}else{
			repeatCheck.setVisibility(View.VISIBLE);
			repeatCheck.setOnCheckedChangeListener(new RepeatOptionsCheckListener(this));
			}
			calendarButton.setOnClickListener(new AddDutyCalendarListClickListener(this));
			colorButton.setTextColor(Color.WHITE);

			alarmButton.setEnabled(false);

			// Only the start hour is checked; the end extras are used as given. With sthour 13 and
			// stminute 30, startTime becomes 1, 30, 1 and the button shows the pm string followed
			// by 01:30. Noon becomes 0, 30, 1 and shows 00:30.
			if (probStartHour >= 0) {
				int hour = probStartHour;
				int minute = probStartMinute;
				CalendarGlobals.addDutyActivity.startTime[0] = hour % 12;
				CalendarGlobals.addDutyActivity.startTime[1] = minute;
				CalendarGlobals.addDutyActivity.startTime[2] = hour / 12;

				String dateString = "";
				dateString += hour / 12 > 0 ? getString(R.string.pm) : getString(R.string.am);
				dateString += padTwoDigits(hour % 12) + ":";
				dateString += padTwoDigits(minute);
				CalendarGlobals.addDutyActivity.setStartTimeText(dateString);

				hour = probEndHour;
				minute = probEndMinute;
				CalendarGlobals.addDutyActivity.endTime[0] = hour % 12;
				CalendarGlobals.addDutyActivity.endTime[1] = minute;
				CalendarGlobals.addDutyActivity.endTime[2] = hour / 12;

				dateString = "";
				dateString += hour / 12 > 0 ? getString(R.string.pm) : getString(R.string.am);
				dateString += padTwoDigits(hour % 12) + ":";
				dateString += padTwoDigits(minute);
				CalendarGlobals.addDutyActivity.setEndTimeText(dateString);
				// Both flags are set together because the end time is filled in the same branch.
				startTimeSet = true;
				endTimeSet = true;
			}
			if (!isLunar) {
				String todayString = "";
				// The header lists day, month and year, each followed by a dot and spaces, then
				// the first event label when the cell has events.
				todayString += CalendarGlobals.selectedCell.getDay() + ".  ";
				todayString += CalendarGlobals.selectedCell.getMonth() + ".  ";
				todayString += CalendarGlobals.selectedCell.getYear() + ".  ";
				if (CalendarGlobals.selectedCell.events.size() > 0) {
					todayString += ((EventLabel) CalendarGlobals.selectedCell.events.firstElement()).text;
				}
				todayText.setText(todayString);
				String shortInfoString = "";

				// Schedules and observers are counted on separate lines, and each line uses the
				// singular string only for a count of exactly one.
				if (CalendarGlobals.selectedCell.schedules.size() == 0) {
					shortInfoString = "";
					shortInfoString += getString(R.string.no_schedule_today);
				} else {
					shortInfoString += CalendarGlobals.selectedCell.schedules.size();
					shortInfoString += CalendarGlobals.selectedCell.schedules.size() == 1 ? getString(R.string.schedule_today) : getString(R.string.schedules_today);

				}
				if (CalendarGlobals.selectedCell.observers.size() > 0) {
					shortInfoString += "\r\n";
					shortInfoString += CalendarGlobals.selectedCell.observers.size();
					shortInfoString += CalendarGlobals.selectedCell.observers.size() == 1 ? getString(R.string.schedule_today) : getString(R.string.schedules_today);

				}

				shortInfoText.setText(shortInfoString);

				// selectedIndex picks one 128x128 tile from the icon sheet scaled to four columns
				// by two rows. Index 6 gives row 1, column 2, cut at x 256 and y 128, then shrunk
				// to 60x60. A negative index shows the app icon instead.
				if (CalendarGlobals.selectedCell.selectedIndex >= 0) {
					Bitmap sizeEditBitmapOriginal = BitmapFactory.decodeResource(CalendarGlobals.appContext.getResources(), R.drawable.icons_low_3);

					Bitmap sizeEditBitmap = Bitmap.createScaledBitmap(sizeEditBitmapOriginal, 128 * 4, 128 * 2, true);
					int yPos = CalendarGlobals.selectedCell.selectedIndex / 4;
					int xPos = CalendarGlobals.selectedCell.selectedIndex % 4;
					Bitmap scaledBitmap = Bitmap.createBitmap(sizeEditBitmap, xPos * 128, yPos * 128, 128, 128);
					scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, 60, 60, true);

					weatherImage.setImageBitmap(scaledBitmap);
				} else {
					Bitmap sizeEditBitmapOriginal = BitmapFactory.decodeResource(CalendarGlobals.appContext.getResources(), R.drawable.icon_privelio_bold);
					sizeEditBitmapOriginal = Bitmap.createScaledBitmap(sizeEditBitmapOriginal, 60, 60, true);
					weatherImage.setImageBitmap(sizeEditBitmapOriginal);
				}

			} else
			{
				todayText.setText("음력 일정 추가");
				// In lunar mode the header shows the converted date from solarDate, followed by
				// the intent's own date in parentheses.
				solarDate = LunarCalendar.solarToLunar(lunarYear, lunarMonth, lunarDate);
				shortInfoText.setText("음력 " + solarDate[0] + "년 " + solarDate[1] + "월 " + solarDate[2] + "일 \r\n(양력 " + lunarYear + "." + lunarMonth + "." + lunarDate + ")");
			}
			
			if(CalendarGlobals.pendingAlarmId==1)
				painterImage.setVisibility(View.INVISIBLE);
			
			// Each listener below is built with this activity, which gives it access to the fields
			// and setters above.
			painterImage.setOnClickListener(new OpenPainterClickListener(this));			
			
			colorButton.setOnClickListener(new AddDutyColorClickListener(this));
			
			startTimeButton.setOnClickListener(new StartTimeDialogListener(this));
			
			endTimeButton.setOnClickListener(new EndTimeDialogListener(this));

			allDayCheck.setOnCheckedChangeListener(new DisableTimesListener(this));
			
			alarmCheck.setOnCheckedChangeListener(new EnableToggleListener(this));
			
			alarmButton.setOnClickListener(new AlarmDialogListener(this));


			
			cancelButton.setOnClickListener(new CancelDutyListener(this));
			
			okButton.setOnClickListener(new AddDutySaveListener(this));


		} else {
			CalendarGlobals.showShortToast(CalendarGlobals.addDutyActivity.getString(R.string.select_a_day_to_push_a_schedule));
			finish();
		}
	}
		
		
	int repeatType = 2;
	int lunarYear,lunarRepeatType;
	int selectedIndex = -1;
	/**
	 * Minutes before the event for each alarmOptions entry, index for index; 1440 is one day.
	 */
	int []alarmMinutes = {1,5,10,20,30,60,120,1440};
	private int []scratchValues = new int[6];
	@Override
	protected void onResume() {
		
		super.onResume();
		

		// Reads the file the painter saved in this screen's files. Any failure,
		// including its absence, shows the pencil icon instead.
		if(hasTempImage) {
		    // The path built from getFilesDir is the same file that onCreate deletes.
		    try {   
		    	String painterFilename = getFilesDir()+"/tmp_addduty.png";
		        FileInputStream scrpaintFis = new FileInputStream(painterFilename);
		        Bitmap scrscrImage = BitmapFactory.decodeStream(scrpaintFis);
		        // The stream is closed before the image is set; an exception at any step falls
		        // back to the pencil icon.
		        scrpaintFis.close();
		    	painterImage.setImageBitmap(scrscrImage);
		    } catch(Exception e) {
		    	painterImage.setImageResource(R.drawable.pencil_color);
		    }
		}
		
	}
	
	
}
