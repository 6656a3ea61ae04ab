/*
 * Builds and shows the edit dialog for an existing Duty. show2 copies the duty's times, alarm,
 * texts, colour and calendar into fields and widgets, then wires each button and checkbox to a
 * listener created with this object. Those listeners and the confirm handler work on the shared
 * fields here, such as startTime, endTime, the colour channels and the calendar and alarm indexes.
 * Hours are held in 12-hour form with a separate AM/PM flag. The object is also the colour-picker
 * callback.
 */
package com.privelio.main;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Vector;

public final class DutyModifyDialog implements IntSelectionCallback {
   private static int DISABLED_STATE = 0;
   private static int ENABLED_STATE = 1;
   Refreshable listener;
   private Button colorButton;
   Duty duty;
   Activity activity;
   DutyModifyDialog self;
   ScheduleManager dataSource;
   EditText nameInput;
   EditText contentsInput;
   EditText placeInput;
   CheckBox allDayCheck;
   CheckBox alarmCheck;
   Button startTimeButton;
   Button endTimeButton;
   Button alarmButton;
   Button extraButtonA;
   Button extraButtonB;
   Button extraButtonC;
   Button extraButtonD;
   Button extraButtonE;
   Button extraButtonF;
   Button extraButtonG;
   TextView summaryLabel;
   TextView detailLabel;
   int colorRed;
   int colorGreen;
   int colorBlue;
   Button calendarButton;
   int calendarId;
   String[] alarmLabels;
   /**
    * Start and end times are held as {hour 0 to 11, minute, 0 for AM or 1 for PM}. A negative hour
    * means no time, i.e. all day.
    */
   int[] startTime = new int[]{-1, -1, -1};
   int[] endTime = new int[]{-1, -1, -1};
   private boolean dirtyFlag = false;
   private boolean saveFlag = false;
   /**
    * Alarm moment as {year, month, day, hour 0 to 11, minute, AM/PM flag}. A negative year means
    * no alarm.
    */
   private int[] alarmTime = new int[]{-1, -1, -1, -1, -1, -1};
   private int[] originalAlarmTime = new int[]{-1, -1, -1, -1, -1, -1};
   /**
    * Parallel lists of calendar names and id strings from the calendar provider. Index i in one
    * list matches index i in the other.
    */
   Vector calendarNames = new Vector();
   Vector calendarIds = new Vector();
   /**
    * Position in those lists of the duty's calendar. It stays 0 on a fresh object when no id
    * matches.
    */
   int selectedCalendar = 0;
   // Minutes before the event for each entry of alarmLabels
   int[] alarmMinuteOffsets = new int[]{1, 5, 10, 20, 30, 60, 120, 1440};
   /**
    * The alarm list opens on index 2, the 10-minute option; the pending index starts at -1.
    */
   int selectedAlarmIndex = 2;
   int pendingAlarmIndex = -1;

   /**
    * Zero-pads values below 10. For example, 7 gives 07 and 12 stays 12.
    */
   public static String padTwoDigits(int value) {
      return value < 10 ? "0" + value : "" + value;
   }

   /**
    * Keeps only the red, green and blue channels, so any alpha in the picked colour is dropped and
    * the button shows the colour opaque.
    */
   @Override
   public final void onSelected(int color) {
      this.colorRed = Color.red(color);
      this.colorGreen = Color.green(color);
      this.colorBlue = Color.blue(color);
      this.colorButton.setTextColor(Color.rgb(this.colorRed, this.colorGreen, this.colorBlue));
   }

   public final void show2(Activity hostActivity, Duty editedDuty, Refreshable refreshListener) {
      // viewOffset 1 selects the Korean labels, anything else the English ones. Both arrays hold
      // eight entries in the order of alarmMinuteOffsets.
      if(CalendarGlobals.viewOffset == 1) {
         this.alarmLabels = new String[]{"1분 전", "5분 전", "10분 전", "20분 전", "30분 전", "1시간 전", "2시간 전", "하루 전"};
      } else {
         this.alarmLabels = new String[]{"before 1munute", "before 5minute", "before 10minute", "before 20minute", "before 30minute", "before 1hour", "before 2hour", "before 1day"};
      }

      this.dataSource = editedDuty.getDay();
      this.listener = refreshListener;
      this.self = this;
      this.activity = hostActivity;
      this.duty = editedDuty;
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle(this.activity.getString(R.string.schedule_modify));
      builder.setIcon(R.drawable.icon_privelio_bold);
      View view = this.activity.getLayoutInflater().inflate(R.layout.modifyduty, null);
      // getTimeRange is read as {start hour 0 to 23, start minute, end hour, end minute}. For
      // example, 15:30 gives startTime {3, 30, 1}, i.e. 3:30 PM. Java's % keeps a -1 hour as -1,
      // so all-day stays negative.
      this.startTime[0] = editedDuty.getTimeRange()[0] % 12;
      this.startTime[1] = editedDuty.getTimeRange()[1];
      this.startTime[2] = editedDuty.getTimeRange()[0] / 12;
      this.endTime[0] = editedDuty.getTimeRange()[2] % 12;
      this.endTime[1] = editedDuty.getTimeRange()[3];
      this.endTime[2] = editedDuty.getTimeRange()[2] / 12;
      // getDateTime is read as {year, month, day, hour 0 to 23, minute}. The hour is split the
      // same way into alarmTime[3] and the AM/PM flag in alarmTime[5].
      this.alarmTime[0] = editedDuty.getDateTime()[0];
      this.alarmTime[1] = editedDuty.getDateTime()[1];
      this.alarmTime[2] = editedDuty.getDateTime()[2];
      this.alarmTime[3] = editedDuty.getDateTime()[3] % 12;
      this.alarmTime[4] = editedDuty.getDateTime()[4];
      this.alarmTime[5] = editedDuty.getDateTime()[3] / 12;
      this.nameInput = (EditText)view.findViewById(R.id.set_name_view);
      this.contentsInput = (EditText)view.findViewById(R.id.set_contents_view);
      this.placeInput = (EditText)view.findViewById(R.id.set_place);
      this.startTimeButton = (Button)view.findViewById(R.id.set_start_time);
      this.endTimeButton = (Button)view.findViewById(R.id.set_end_time);
      this.alarmButton = (Button)view.findViewById(R.id.set_alarm);
      // Disabled up front and enabled again below only if the duty already has an alarm.
      this.alarmButton.setEnabled(false);
      this.allDayCheck = (CheckBox)view.findViewById(R.id.check_all_day);
      this.alarmCheck = (CheckBox)view.findViewById(R.id.check_alarm);
      this.colorButton = (Button)view.findViewById(R.id.set_color);
      // Duty colour channels are floats from 0 to 1, scaled to 0 to 255 by truncation; 0.5 gives
      // 127.
      this.colorButton.setTextColor(Color.rgb((int)(editedDuty.red * 255.0F), (int)(editedDuty.green * 255.0F), (int)(editedDuty.blue * 255.0F)));
      // Placeholder strings for no title, no description and no place are not copied, so those
      // inputs open empty. The memo fills the contents input and the description fills the place
      // input.
      if(!editedDuty.getTitle().equals(this.activity.getString(R.string.no_title))) {
         this.nameInput.setText(editedDuty.getTitle());
      }

      if(!editedDuty.getMemo().equals(this.activity.getString(R.string.no_description))) {
         this.contentsInput.setText(editedDuty.getMemo());
      }

      if(!editedDuty.getDescription().equals(this.activity.getString(R.string.no_place))) {
         this.placeInput.setText(editedDuty.getDescription());
      }

      // Only the start hour decides all-day; the end time is displayed together with it. The text
      // is the localized am or pm string followed directly by the padded hour and minute, e.g.
      // 03:30.
      if(this.startTime[0] >= 0) {
         String startText = (this.startTime[2] == 0 ? this.activity.getString(R.string.am) : this.activity.getString(R.string.pm))
               + padTwoDigits(this.startTime[0]) + ":" + padTwoDigits(this.startTime[1]);
         this.startTimeButton.setText(startText);
         String endText = (this.endTime[2] == 0 ? this.activity.getString(R.string.am) : this.activity.getString(R.string.pm))
               + padTwoDigits(this.endTime[0]) + ":" + padTwoDigits(this.endTime[1]);
         this.endTimeButton.setText(endText);
         this.allDayCheck.setChecked(false);
      } else {
         this.allDayCheck.setChecked(true);
         this.startTimeButton.setEnabled(false);
         this.endTimeButton.setEnabled(false);
      }

      // The alarm shows as year, month and padded day separated by dots, then a CR LF break, then
      // am/pm with hour : minute. For example, a 14:07 alarm ends in the pm string, 02 : 07.
      if(this.alarmTime[0] >= 0) {
         String alarmText = (new StringBuilder(String.valueOf(this.alarmTime[0]))).append(". ").append(this.alarmTime[1]).append(". ").append(padTwoDigits(this.alarmTime[2])).append(". ").append("\r\n")
               .append(this.alarmTime[5] == 0 ? this.activity.getString(R.string.am) + " " : this.activity.getString(R.string.pm) + " ")
               .append(padTwoDigits(this.alarmTime[3])).append(" : ").append(padTwoDigits(this.alarmTime[4])).toString();
         this.alarmCheck.setChecked(true);
         this.alarmButton.setEnabled(true);
         this.alarmButton.setText(alarmText);
      } else {
         this.alarmButton.setEnabled(false);
         this.alarmCheck.setChecked(false);
      }

      // The duty's priority value serves as its calendar id here.
      this.calendarId = editedDuty.getPriority();
      this.calendarButton = (Button)view.findViewById(R.id.set_calendar);

      // Without a calendar provider the calendar list simply stays empty
      try {
         // With no account no name is taken, and the calendars are still read.
         if(AccountManager.get(hostActivity).getAccounts().length > 0)
            CalendarGlobals.userMessage = AccountManager.get(hostActivity).getAccounts()[0].name;
         // Only _id and name are requested. Both are read as strings, and the ids are parsed
         // later.
         String[] projection = new String[]{"_id", "name"};
         // API level 8 and later use the com.android.calendar authority, older levels use
         // calendar. managedQuery ties the cursor to the activity's lifecycle.
         Cursor cursor = hostActivity.managedQuery(Uri.parse(Integer.parseInt(Build.VERSION.SDK) >= 8 ? "content://com.android.calendar/calendars" : "content://calendar/calendars"), projection, null, null, null);
         // The lists are cleared only when rows come back, so a call that finds none keeps what an
         // earlier call on this object collected.
         if(cursor.moveToFirst()) {
            int nameColumn = cursor.getColumnIndex("name");
            int idColumn = cursor.getColumnIndex("_id");
            this.calendarNames.clear();
            this.calendarIds.clear();

            do {
               String name = cursor.getString(nameColumn);
               String id = cursor.getString(idColumn);
               this.calendarNames.add(name);
               this.calendarIds.add(id);
            } while(cursor.moveToNext());
         }
      } catch (Exception ignored) {
      }

      // Takes the first position whose id equals calendarId. With no match, selectedCalendar keeps
      // its previous value.
      for(int index = 0; index < this.calendarIds.size(); index++) {
         if(Integer.parseInt((String)this.calendarIds.get(index)) == this.calendarId) {
            this.selectedCalendar = index;
            break;
         }
      }

      this.calendarButton.setOnClickListener(new CalendarListClickListener(this));
      // Channels are kept as 0 to 255 ints, the same scale onSelected writes.
      this.colorRed = (int)(editedDuty.red * 255.0F);
      this.colorGreen = (int)(editedDuty.green * 255.0F);
      this.colorBlue = (int)(editedDuty.blue * 255.0F);
      this.colorButton.setOnClickListener(new ColorPickClickListener(this));
      this.startTimeButton.setOnClickListener(new StartTimeClickListener(this));
      this.endTimeButton.setOnClickListener(new EndTimeClickListener(this));
      this.allDayCheck.setOnCheckedChangeListener(new CheckedEnableListener(this));
      this.alarmCheck.setOnCheckedChangeListener(new EndToggleListener(this));
      this.alarmButton.setOnClickListener(new AlarmDialogClickListener(this));
      // The confirm button gets SaveDutyChangesListener with this object. The chain sets the view
      // and shows the dialog last, after every widget is wired.
      builder.setPositiveButton(this.activity.getString(R.string.confirm), new SaveDutyChangesListener(this));
      builder.setNegativeButton(this.activity.getString(R.string.cancel), new DismissClickListener(this)).setView(view).show();
   }
}
