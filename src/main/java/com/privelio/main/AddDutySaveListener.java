/*
 * Turns the add-duty form into Duty objects and stores them when the save button is clicked. After
 * validating times and the alarm choice, it reads the form and CalendarGlobals state. Each Duty is
 * filled the same way: default title and memo, color from colorButton, an alarm counted back from
 * the start, time range, place and calendarId. Each Duty then goes to a ScheduleManager's
 * addSchedule or to CalendarRefresher.addDuty. The solar path then refreshes month pages and
 * returns, while the lunar path converts dates with LunarCalendar and advances activity.solarDate
 * in place as it loops.
 */
package com.privelio.main;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.Calendar;

/**
 * Saves the form of AddDutyActivity as one or more duties. There are three paths: every pending
 * day when pendingAlarmId is 1, the selected cell for a solar date, or converted dates for a lunar
 * one.
 */
final class AddDutySaveListener implements View.OnClickListener{

	/**
	 * The form whose fields, flags and arrays this handler reads; the lunar loops also write
	 * solarDate on it.
	 */
	private AddDutyActivity activity;
	
	AddDutySaveListener(AddDutyActivity activity){
		this.activity = activity;
	}

	/**
	 * Validation failures only show a toast and return without touching CalendarGlobals or closing
	 * the form.
	 */
	@Override
	public final void onClick(View v) {
		// A start and end time are required unless the duty is all-day. An alarm needs a chosen
		// lead time: selectedIndex below zero means none was chosen, and it later indexes
		// alarmMinutes.
		if(!(activity.startTimeSet && activity.endTimeSet)&& !activity.allDayCheck.isChecked())
			CalendarGlobals.showShortToast(CalendarGlobals.addDutyActivity.getString(R.string.set_schedule_time));
		else if(activity.alarmCheck.isChecked() && activity.selectedIndex < 0)
			CalendarGlobals.showShortToast(CalendarGlobals.addDutyActivity.getString(R.string.set_alarm_time));
		else{
    		// Cleared as soon as validation passes, before either path is chosen, so it is reset
    		// even when neither path saves anything.
    		CalendarGlobals.isPaused = false;
    		// With selectedCell null and isLunar false, neither this branch nor the lunar one
    		// runs, so nothing is saved and the activity stays open.
    		if(CalendarGlobals.selectedCell != null && !activity.isLunar)
    		{

    		// Read once for the whole solar block, so every pending day and the single-day duty
    		// start from the same title and contents.
    		String title = ((EditText)activity.findViewById(R.id.set_name_view)).getText().toString();
       		String contents = ((EditText)activity.findViewById(R.id.set_contents_view)).getText().toString();
    		//Add anniversary schedule for each pending day
    		if( CalendarGlobals.pendingAlarmId == 1){
    			// finish() only schedules the close, so the views read in the loop below still
    			// exist.
    			activity.finish();
           		// Each element of pendingSchedules is cast to ScheduleManager and gets its own
           		// Duty. All of these share the form's times, alarm, color, place and calendar.
           		for(int i=0; i< CalendarGlobals.pendingSchedules.size(); i++)
        		{

           			ScheduleManager tempSchedule = (ScheduleManager)CalendarGlobals.pendingSchedules.get(i);
           			Duty duty = new Duty();
            		
           			// The duty is tied to the same ScheduleManager whose addSchedule stores it at
           			// the end of this pass.
           			duty.setDay(tempSchedule);
           			// The color button's text color is split into channels scaled to 0..1, so
           			// 0xFF8040 gives 1.0, about 0.502 and about 0.251.
           			int color2 = activity.colorButton.getTextColors().getDefaultColor();
        			duty.setColor((float)Color.red(color2)/255, (float)Color.green(color2)/255, (float)Color.blue(color2)/255);
        			
        			// Once replaced, title and contents are no longer empty, so later days reuse
        			// the same default text.
        			if(title.equals(""))title = CalendarGlobals.addDutyActivity.getString(R.string.no_title);
                	duty.setTitle(title);
                	if(contents.equals(""))contents = CalendarGlobals.addDutyActivity.getString(R.string.no_description);
                	duty.setMemo(contents);
                	

           			// clear() zeroes seconds and milliseconds before set(). The hour is
           			// startTime[0] + startTime[2]*12, where startTime holds {hour 0-11, minute, 0
           			// for AM or 1 for PM}, so {3, 30, 1} gives 15:30.
           			Calendar now = Calendar.getInstance();
           			now.clear();
	           		// getMonth() is 1-based while Calendar's MONTH is zero-based, hence the -1. An
	           		// all-day duty is anchored at 00:00, so any alarm counts back from midnight.
	           		if(!activity.allDayCheck.isChecked())
	           			now.set(tempSchedule.getYear(), tempSchedule.getMonth()-1, tempSchedule.getDay(),
	           					activity.startTime[0] + activity.startTime[2]*12, activity.startTime[1]);
	           		else
	           			now.set(tempSchedule.getYear(), tempSchedule.getMonth()-1, tempSchedule.getDay(), 0, 0);
           			
           			// Only a checked alarm reads alarmMinutes. With it unchecked, selectedIndex
           			// may still be negative and is never used as an index.
           			if(activity.alarmCheck.isChecked()){
           				// The alarm time is the start minus alarmMinutes, and Calendar carries
           				// across days, so 00:10 less 30 minutes is 23:40 of the previous day.
           				// MONTH is zero-based, hence the +1.
           				now.add(Calendar.MINUTE, -activity.alarmMinutes[activity.selectedIndex]);
           				duty.setDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
           			}
           			else
           				duty.setDateTime(-1, -1, -1, -1, -1);

           			// The priority slot carries calendarId, the same value the calendar chooser
           			// matches against calendarIds to preselect a row.
           			duty.setPriority(activity.calendarId);

           			duty.getDateTime();
           			
            		// All-day duties skip setTimeRange, so their range stays whatever Duty holds
            		// by default. Timed ones get 24-hour values, so {1, 45, 1} to {2, 0, 1} gives
            		// 13:45 to 14:00.
            		if(!activity.allDayCheck.isChecked())
            			duty.setTimeRange(activity.startTime[0]+activity.startTime[2]*12, activity.startTime[1], activity.endTime[0]+activity.endTime[2]*12, activity.endTime[1]);
           			// An empty place field is stored as the no_place string instead.
           			duty.setDescription(activity.placeEdit.getText().toString().equals("") ? CalendarGlobals.addDutyActivity.getString(R.string.no_place) : activity.placeEdit.getText().toString());
	           		// This path passes false as addSchedule's last argument, where the single-day
	           		// and lunar paths pass true.
	           		tempSchedule.addSchedule(CalendarGlobals.addDutyActivity, CalendarGlobals.database, duty, false);

	           		((PriveLio_Main_Activity)CalendarGlobals.appContext).runOnUiThread(new AdapterRefreshTask(this));
           		}
				
           		// After the loop, the last pending day becomes the selected cell, and
           		// pendingAlarmId is reset so the next save takes the single-day path.
           		CalendarGlobals.mainView.notifyDataSetChanged();
                // selectedCell is assigned inside the argument, so showSchedules receives the last
                // pending day. lastElement assumes the loop had at least one day.
                ScheduleOverlay.showSchedules(CalendarGlobals.selectedCell = (ScheduleManager)CalendarGlobals.pendingSchedules.lastElement());
                CalendarGlobals.pendingAlarmId = 0;
                
                CalendarRenderer.clearSelection();
                CalendarGlobals.loadState = 0;
                
                // Only the pending-day path shows the done toast; the single-day and lunar paths
                // close without it.
                CalendarGlobals.showShortToast(CalendarGlobals.addDutyActivity.getString(R.string.done));

    		}
    		else
    		{
           			// Without pending days, one Duty is built for selectedCell, and only this path
           			// can add a repeat rule.
           			Duty duty = new Duty();
    		          		
           			duty.setDay(CalendarGlobals.selectedCell);
          			duty.setColor((float)Math.random()/2.0f + 0.5f, (float)Math.random()/2.0f + 0.5f, (float)Math.random()/2.0f + 0.5f);
                	// These are the values read before the branch, so an empty field becomes
                	// no_title or no_description for this one duty.
                	if(title.equals(""))title= CalendarGlobals.addDutyActivity.getString(R.string.no_title);
                	duty.setTitle(title);
                	if(contents.equals(""))contents= CalendarGlobals.addDutyActivity.getString(R.string.no_description);
                	duty.setMemo(contents);
               	
           			// A fresh cleared Calendar keeps seconds and milliseconds at zero, as in the
           			// pending-day loop.
           			Calendar now = Calendar.getInstance();
           			now.clear();
	           		if(!activity.allDayCheck.isChecked())
	           			now.set(CalendarGlobals.selectedCell.getYear(),
	           					CalendarGlobals.selectedCell.getMonth()-1, CalendarGlobals.selectedCell.getDay(), activity.startTime[0] + activity.startTime[2]*12, activity.startTime[1]);
	           		//allDay
	           		else{
	           			// The toast only informs. The save still proceeds, with the alarm counted
	           			// back from 00:00 of the cell's day.
	           			if(activity.alarmCheck.isChecked())
	           				CalendarGlobals.showShortToast(CalendarGlobals.addDutyActivity.getString(R.string.alarm_has_been_set_with_respect_to_am_00));
	           			now.set(CalendarGlobals.selectedCell.getYear(),
	           					CalendarGlobals.selectedCell.getMonth()-1, CalendarGlobals.selectedCell.getDay(), 0, 0);

	           		}

           			// Same lead-time arithmetic as the pending-day loop. selectedIndex is zero or
           			// more here because validation rejected negative values.
           			if(activity.alarmCheck.isChecked()){
           				now.add(Calendar.MINUTE, -activity.alarmMinutes[activity.selectedIndex]);
           				duty.setDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
           			}
           			else
           				duty.setDateTime(-1, -1, -1, -1, -1);

            		if(!activity.allDayCheck.isChecked())
            			duty.setTimeRange(activity.startTime[0]+activity.startTime[2]*12, activity.startTime[1], activity.endTime[0]+activity.endTime[2]*12, activity.endTime[1]);
           			duty.setDescription(activity.placeEdit.getText().toString().equals("") ? CalendarGlobals.addDutyActivity.getString(R.string.no_place) : activity.placeEdit.getText().toString());
	           		int color2 = activity.colorButton.getTextColors().getDefaultColor();
	           		// This setColor comes after the random one, so the duty ends up with
	           		// colorButton's text color.
	           		duty.setColor((float)Color.red(color2)/255, (float)Color.green(color2)/255, (float)Color.blue(color2)/255);
	           		
	           		duty.setPriority(activity.calendarId);
	           		
	           		// The repeat rule goes into the label as a semicolon-terminated RRULE-like
	           		// string, and "P1D" goes into the location. For spareInt1, 0 is daily, 1
	           		// weekdays, 2 weekly on this weekday, 3 monthly on the nth weekday, 4 monthly
	           		// on this day number and 5 yearly; any other value leaves the rule empty.
	           		if(activity.repeatCheck.isChecked()){
	           			
	           			String[] rNumList = { "first","second","third","forth","fifth","sixth", "seventh"};
		            	String[] weekList = {"Sunday", "Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
	           			// Each part is appended with a trailing semicolon, so spareInt1 2 on a
	           			// Friday cell builds "FREQ=WEEKLY;BYDAY=FR;".
	           			String rruleString = "";
	           			// A separate cleared Calendar set to the cell's date supplies the weekday.
	           			// DAY_OF_WEEK is 1 for Sunday, hence the -1 into dayList, so Wednesday
	           			// gives 4, index 3, "WE".
	           			Calendar calendar = Calendar.getInstance();
	           			calendar.clear();
	           			calendar.set(CalendarGlobals.selectedCell.getYear(), CalendarGlobals.selectedCell.getMonth()-1,CalendarGlobals.selectedCell.getDay());
	           			// dayList follows Calendar's DAY_OF_WEEK order from Sunday, so the -1
	           			// index always lands in 0 to 6.
	           			String[] dayList = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };
	           			
	           			String recurAlarm = "P1D";  //1D
		           		
		            	if(activity.spareInt1 == 0){
		            		rruleString += "FREQ=DAILY;";
		            	}
		            	else if(activity.spareInt1 == 1){
		            		rruleString += "FREQ=WEEKLY"+";";
		            		// The weekday rule is fixed to Monday through Friday, whatever weekday
		            		// the cell falls on.
		            		rruleString += "BYDAY=MO,TU,WE,TH,FR"+";";
		            	}
		            	else if(activity.spareInt1 == 2){
		            		// spareInt1 2 repeats weekly on the cell's own weekday, taken from the
		            		// Calendar set above.
		            		rruleString += "FREQ=WEEKLY"+";";
		            		rruleString += "BYDAY=" + dayList[calendar.get(Calendar.DAY_OF_WEEK)-1] + ";";
		            	}
		            	else if(activity.spareInt1 == 3){
		            		rruleString += "FREQ=MONTHLY"+";";
		            		// DAY_OF_WEEK_IN_MONTH counts occurrences of that weekday so far, so a
		            		// Tuesday on the 15th is the third and gives "BYDAY=3TU;".
		            		rruleString += "BYDAY=" + calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) + dayList[calendar.get(Calendar.DAY_OF_WEEK)-1] + ";";
		            	}
		            	else if(activity.spareInt1 == 4){
		            		rruleString += "FREQ=MONTHLY"+";";
		            		// Uses the cell's day number directly, so a cell on the 31st gives
		            		// "BYMONTHDAY=31;".
		            		rruleString += "BYMONTHDAY=" + CalendarGlobals.selectedCell.getDay() + ";";
		            	}
		            	else if(activity.spareInt1 == 5){
		            		// Only the frequency is written, so the rule adds no month or day
		            		// part.
		            		rruleString += "FREQ=YEARLY"+";";
		            	}
		            	
		        		// setLabel and setLocation are called only when repeat is checked; a
		        		// non-repeating duty never receives them here.
		        		duty.setLabel(rruleString);
		        		duty.setLocation(recurAlarm);
	           		}
           			
           			// The duty is stored before the image is renamed, so the file name below is
           			// built from the duty after addSchedule has handled it.
           			CalendarGlobals.selectedCell.addSchedule(CalendarGlobals.addDutyActivity, CalendarGlobals.database, duty, true);

            		// The temporary drawing is renamed after the duty using year, two-digit month,
            		// two-digit day, reminder and "Painting", so month 3 and day 7 become
            		// "_03_07_". Any exception is swallowed, so the saved duty stands either way.
            		if(activity.hasTempImage)
    	           	{

            			try{
            				// getFilesDir is the app's internal files directory, where both the
            				// temporary name and the new name point.
            				File filesDir = activity.getFilesDir();
                    		File file = new File(filesDir, "tmp_addduty.png");
                    		// The name uses the stored duty's own day and getReminder(), so two
                    		// duties on one day get distinct files only if their reminders differ.
                    		String miniFileName = (duty.getDay().getYear()+"_" + AddDutyActivity.padTwoDigits(duty.getDay().getMonth()) + "_"+ AddDutyActivity.padTwoDigits(duty.getDay().getDay())+"_"+duty.getReminder()+"_"+"Painting");

                    		// File.renameTo reports failure by returning false, not by throwing,
                    		// and that result is not read.
                    		file.renameTo(new File(filesDir,miniFileName+".png"));
                    		
                    	}catch(Exception e){
                    	}

            		}
           			
           			((PriveLio_Main_Activity)CalendarGlobals.appContext).runOnUiThread(new AdapterRefreshTask(this));
           			// Refreshes the schedule overlay for selectedCell, the ScheduleManager that
           			// just received the duty.
           			ScheduleOverlay.showSchedules(CalendarGlobals.selectedCell);
                    // When pendingIndex is 1, the week view is rebuilt so it shows the new duty.
                    if(CalendarGlobals.pendingIndex == 1){
                    	ViewModeSwitch.buildWeeks();
                    }
                    
           			// finish() does not return from onClick, so the month refresh and page reset
           			// below still run before the return.
           			activity.finish();
    			}
    		
		// for each month flipper
    	CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth - 1, false);
    	CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth + 1, false);
		// The displayed month is refreshed last and is the only one passed true; the neighbours at
		// displayMonth - 1 and + 1 are refreshed first.
		CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth, true);    	
		
    	// Page i holds month i+1. Observers stay on only for the pages at indices displayMonth and
    	// displayMonth-2, the months after and before the displayed one. With displayMonth 5,
    	// indices 5 and 3 are kept and the rest are cleared, including index 4.
    	for (int i = 0; i < 12; i++)
    	{    		
        	if (i + 1 != CalendarGlobals.displayMonth + 1 && i + 1 != CalendarGlobals.displayMonth - 1)
    		{
    			CalendarGlobals.monthPages[i].loaded = false;
    		}    		
    	}    
    	
    	// This marks the cache stale so the next read reloads it.
    	CalendarGlobals.dayPopup.visible = false;
    	// The month refresh above runs only on the solar path, and returning skips the lunar check
    	// below.
    	return;
    		}
    		// Runs whenever isLunar is set, whether or not selectedCell is null, because the solar
    		// block requires isLunar to be false.
    		if(activity.isLunar){
    				// Holds {year, month, day} from lunarToSolar; each branch overwrites it before
    				// use.
    				int[] solarValue;
    				// lunarRepeatType 0: one schedule a year for five years, 1: one a month for twelve months, else a single one
    				if(activity.lunarRepeatType == 0){
    					// Five passes, each advancing solarDate[0] at its end, so solarDate must
    					// hold the lunar date to convert when the loop starts.
    					for(int i=0; i< 5; i++)
        				{
    						// lunarToSolar returns {year, month, day}. Each pass converts afresh
    						// because the solar date of a lunar date shifts from year to year.
    						solarValue = LunarCalendar.lunarToSolar(activity.solarDate[0], activity.solarDate[1], activity.solarDate[2]);
            				// Title and contents are read again on every pass, so each duty
            				// applies the no_title and no_description defaults on its own.
            				String title = ((EditText)activity.findViewById(R.id.set_name_view)).getText().toString();
        	           		String contents = ((EditText)activity.findViewById(R.id.set_contents_view)).getText().toString();

        	           		Duty duty = new Duty();
    
        	           		// Starts null and is always assigned by one of the two branches below
        	           		// before use.
        	           		ScheduleManager newSchedule = null;
        	           		
    	        			// When selectedMonth equals the solar year, the day's existing
    	        			// ScheduleManager in monthPages is used, with month and day 1-based,
    	        			// hence the -1. Otherwise a detached one is built, and the duty is
    	        			// stored through CalendarRefresher further down.
    	        			if(CalendarGlobals.selectedMonth == solarValue[0])
    	        				newSchedule = (ScheduleManager)CalendarGlobals.monthPages[solarValue[1]-1].days.get(solarValue[2]-1);
    	        			else{
    	        				// A detached ScheduleManager carries only the converted date for
    	        				// setDay; it is not placed in monthPages.
    	        				newSchedule = new ScheduleManager();
    	        				// setDate takes day, month and year, the reverse of solarValue's
    	        				// {year, month, day} order.
    	        				newSchedule.setDate(solarValue[2], solarValue[1], solarValue[0]);
    	        			}
    	        			
    	        			duty.setDay(newSchedule);
    	        			// Math.random() is below 1.0, so each channel lands between 0.5 and
    	        			// just under 1.0; the colorButton color set later replaces it.
    	        			duty.setColor((float)Math.random()/2.0f + 0.5f, (float)Math.random()/2.0f + 0.5f, (float)Math.random()/2.0f + 0.5f);

    	        			
    	        			if(title.equals("")) title = CalendarGlobals.addDutyActivity.getString(R.string.no_title);
    	                	duty.setTitle(title);
    	                	if(contents.equals("")) contents = CalendarGlobals.addDutyActivity.getString(R.string.no_description);
    	                	duty.setMemo(contents);
    	                	

    	           			Calendar now = Calendar.getInstance();
    	           			now.clear();
    	           		// The same timed versus all-day anchoring as the solar path, but on the
    	           		// converted solar date.
    	           		if(!activity.allDayCheck.isChecked())
    	           			now.set(solarValue[0], solarValue[1]-1, solarValue[2],
    	           					activity.startTime[0] + activity.startTime[2]*12, activity.startTime[1]);
    	           		else
    	           		{
    	           			// As on the solar path, an all-day alarm counts back from 00:00.
    	           			if(activity.alarmCheck.isChecked())
    	           				CalendarGlobals.showShortToast(CalendarGlobals.addDutyActivity.getString(R.string.alarm_has_been_set_with_respect_to_am_00));
    	           			now.set(solarValue[0], solarValue[1]-1, solarValue[2],
    	           					0, 0);
   	           			}
    	           			
    	           			if(activity.alarmCheck.isChecked()){
    	           				// Same count-back as the solar path. With a 60-minute lead and a
    	           				// 00:30 start on the first of a month, the alarm lands at 23:30 on
    	           				// the last day of the previous month.
    	           				now.add(Calendar.MINUTE, -activity.alarmMinutes[activity.selectedIndex]);
    	           				duty.setDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    	           			}
    	           			else
    	           				duty.setDateTime(-1, -1, -1, -1, -1);

                    		// Timed lunar duties use the same 12-hour to 24-hour conversion as the
                    		// solar path for both start and end.
                    		if(!activity.allDayCheck.isChecked())
                    			duty.setTimeRange(activity.startTime[0]+activity.startTime[2]*12, activity.startTime[1], activity.endTime[0]+activity.endTime[2]*12, activity.endTime[1]);
    	           			duty.setDescription(activity.placeEdit.getText().toString().equals("") ? CalendarGlobals.addDutyActivity.getString(R.string.no_place) : activity.placeEdit.getText().toString());
    		           		int color2 = activity.colorButton.getTextColors().getDefaultColor();
    		           		duty.setColor((float)Color.red(color2)/255, (float)Color.green(color2)/255, (float)Color.blue(color2)/255);

    		           		duty.setPriority(activity.calendarId);

    		           		// This repeats the year test used to pick newSchedule. A detached
    		           		// ScheduleManager therefore always goes to CalendarRefresher, and a
    		           		// monthPages one to addSchedule.
    		           		if(CalendarGlobals.selectedMonth != solarValue[0])
    		           		{
    		           			// Only this route calls insertDayColor, keyed by getReminder()
    		           			// after addDuty has run.
    		           			CalendarRefresher.addDuty(CalendarGlobals.addDutyActivity, duty);
    		           			// The 0..1 channels go back to 0..255 with truncation, so 1.0
    		           			// gives 255 and 0.502 gives 128.
    		           			CalendarDatabase.insertDayColor(duty.getReminder(), Color.rgb((int)(duty.red*255),(int)(duty.green*255),(int)(duty.blue*255)));
    		           			
    		           		}
    		           		else
    		           			newSchedule.addSchedule(CalendarGlobals.addDutyActivity, CalendarGlobals.database, duty, true);

            			// Only the lunar year advances, so all five duties share the lunar month
            			// and day. solarDate is changed on the activity itself and ends five years
            			// past its start.
            			activity.solarDate[0]++;
            		}
    				}
            		else if(activity.lunarRepeatType == 1)
            		{
            			// Twelve consecutive lunar months are created, all on the same lunar day.
            			for(int i=0; i< 12; i++)
            			{
        				// Each pass converts the current lunar year and month, which the end of
        				// the previous pass advanced.
        				solarValue = LunarCalendar.lunarToSolar(activity.solarDate[0], activity.solarDate[1], activity.solarDate[2]);
        				String title = ((EditText)activity.findViewById(R.id.set_name_view)).getText().toString();
    	           		String contents = ((EditText)activity.findViewById(R.id.set_contents_view)).getText().toString();

    	           		Duty duty = new Duty();
	
    	           		ScheduleManager newSchedule = null;
    	           		
	        			// Within the twelve passes the converted year can cross selectedMonth.
	        			// Some duties may then land in monthPages while the rest go through
	        			// CalendarRefresher.
	        			if(CalendarGlobals.selectedMonth == solarValue[0])
	        				newSchedule = (ScheduleManager)CalendarGlobals.monthPages[solarValue[1]-1].days.get(solarValue[2]-1);
	        			else{
	        				newSchedule = new ScheduleManager();
	        				newSchedule.setDate(solarValue[2], solarValue[1], solarValue[0]);
	        			}
	        			
	        			duty.setDay(newSchedule);
	        			duty.setColor((float)Math.random()/2.0f + 0.5f, (float)Math.random()/2.0f + 0.5f, (float)Math.random()/2.0f + 0.5f);

	        			
	        			if(title.equals("")) title = CalendarGlobals.addDutyActivity.getString(R.string.no_title);
	                	duty.setTitle(title);
	                	if(contents.equals("")) contents = CalendarGlobals.addDutyActivity.getString(R.string.no_description);
	                	duty.setMemo(contents);
	                	

	           			Calendar now = Calendar.getInstance();
	           			now.clear();
	           		if(!activity.allDayCheck.isChecked())
	           			now.set(solarValue[0], solarValue[1]-1, solarValue[2],
	           					activity.startTime[0] + activity.startTime[2]*12, activity.startTime[1]);
	           		else
	           		{
	           			if(activity.alarmCheck.isChecked())
	           				CalendarGlobals.showShortToast(CalendarGlobals.addDutyActivity.getString(R.string.alarm_has_been_set_with_respect_to_am_00));
	           			now.set(solarValue[0], solarValue[1]-1, solarValue[2],
	           					0, 0);
	           		}
	           			if(activity.alarmCheck.isChecked()){
	           				now.add(Calendar.MINUTE, -activity.alarmMinutes[activity.selectedIndex]);
	           				duty.setDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
	           			}
	           			else
	           				duty.setDateTime(-1, -1, -1, -1, -1);

                		if(!activity.allDayCheck.isChecked())
                			duty.setTimeRange(activity.startTime[0]+activity.startTime[2]*12, activity.startTime[1], activity.endTime[0]+activity.endTime[2]*12, activity.endTime[1]);
	           			duty.setDescription(activity.placeEdit.getText().toString().equals("") ? CalendarGlobals.addDutyActivity.getString(R.string.no_place) : activity.placeEdit.getText().toString());
		           		int color2 = activity.colorButton.getTextColors().getDefaultColor();
		           		duty.setColor((float)Color.red(color2)/255, (float)Color.green(color2)/255, (float)Color.blue(color2)/255);

		           		duty.setPriority(activity.calendarId);

		           		// Same year test as the ScheduleManager choice above, keeping the storage
		           		// route consistent with it.
		           		if(CalendarGlobals.selectedMonth != solarValue[0])
		           		{
		           			CalendarRefresher.addDuty(CalendarGlobals.addDutyActivity, duty);
		           			CalendarDatabase.insertDayColor(duty.getReminder(), Color.rgb((int)(duty.red*255),(int)(duty.green*255),(int)(duty.blue*255)));
		           			
		           		}
		           		else
		           			newSchedule.addSchedule(CalendarGlobals.addDutyActivity, CalendarGlobals.database, duty, true);

        			// The month wraps after 12 into the next year, so starting at 11 the loop
        			// covers 11, 12, 1, 2 and onward.
        			activity.solarDate[1]++;
        			if(activity.solarDate[1] > 12)
        			{
        				// The lunar year is bumped only when the month passes 12. A start at month
        				// 12 therefore converts month 12 of year Y, then month 1 of Y+1.
        				activity.solarDate[0]++;
        				activity.solarDate[1] = 1;
        			}
        		}
    				
    				}
            		else{
            			// Any other lunarRepeatType stores a single duty on the converted date.
            			solarValue = LunarCalendar.lunarToSolar(activity.solarDate[0], activity.solarDate[1], activity.solarDate[2]);
        				// Runs once, and solarDate is left unchanged, unlike in the two repeating
        				// branches.
        				String title = ((EditText)activity.findViewById(R.id.set_name_view)).getText().toString();
    	           		String contents = ((EditText)activity.findViewById(R.id.set_contents_view)).getText().toString();

    	           		Duty duty = new Duty();
    
        	           		ScheduleManager newSchedule = null;
        	           		
    	        			// This branch tests selectedMonth against lunarYear, not the converted
    	        			// solar year. The storing step repeats the same test, so both choices
    	        			// agree.
    	        			if(CalendarGlobals.selectedMonth == activity.lunarYear)
    	        				newSchedule = (ScheduleManager)CalendarGlobals.monthPages[solarValue[1]-1].days.get(solarValue[2]-1);
    	        			else{
    	        				newSchedule = new ScheduleManager();
    	        				newSchedule.setDate(solarValue[2], solarValue[1], solarValue[0]);
    	        			}
    	        			
    	        			duty.setDay(newSchedule);
    	        			duty.setColor((float)Math.random()/2.0f + 0.5f, (float)Math.random()/2.0f + 0.5f, (float)Math.random()/2.0f + 0.5f);

    	        			
    	        			if(title.equals("")) title = CalendarGlobals.addDutyActivity.getString(R.string.no_title);
    	                	duty.setTitle(title);
    	                	if(contents.equals("")) contents = CalendarGlobals.addDutyActivity.getString(R.string.no_description);
    	                	duty.setMemo(contents);
    	                	

    	           			Calendar now = Calendar.getInstance();
    	           			now.clear();
    	           		if(!activity.allDayCheck.isChecked())
    	           			now.set(solarValue[0], solarValue[1]-1, solarValue[2],
    	           					activity.startTime[0] + activity.startTime[2]*12, activity.startTime[1]);
    	           		else
    	           		{
    	           			if(activity.alarmCheck.isChecked())
    	           				CalendarGlobals.showShortToast(CalendarGlobals.addDutyActivity.getString(R.string.alarm_has_been_set_with_respect_to_am_00));
    	           			now.set(solarValue[0], solarValue[1]-1, solarValue[2],
    	           					0, 0);
   	           			}
    	           			
    	           			if(activity.alarmCheck.isChecked()){
    	           				now.add(Calendar.MINUTE, -activity.alarmMinutes[activity.selectedIndex]);
    	           				duty.setDateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    	           			}
    	           			else
    	           				duty.setDateTime(-1, -1, -1, -1, -1);

    	           			
                    		if(!activity.allDayCheck.isChecked())
                    			duty.setTimeRange(activity.startTime[0]+activity.startTime[2]*12, activity.startTime[1], activity.endTime[0]+activity.endTime[2]*12, activity.endTime[1]);
    	           			duty.setDescription(activity.placeEdit.getText().toString().equals("") ? CalendarGlobals.addDutyActivity.getString(R.string.no_place) : activity.placeEdit.getText().toString());
    		           		int color2 = activity.colorButton.getTextColors().getDefaultColor();
    		           		duty.setColor((float)Color.red(color2)/255, (float)Color.green(color2)/255, (float)Color.blue(color2)/255);

    		           		duty.setPriority(activity.calendarId);

    		           		
    		           		if(CalendarGlobals.selectedMonth != activity.lunarYear)
    		           		{
    		           			CalendarRefresher.addDuty(CalendarGlobals.addDutyActivity, duty);
    		           			CalendarDatabase.insertDayColor(duty.getReminder(), Color.rgb((int)(duty.red*255),(int)(duty.green*255),(int)(duty.blue*255)));
    		           			
    		           		}
    		           		else
    		           			newSchedule.addSchedule(CalendarGlobals.addDutyActivity, CalendarGlobals.database, duty, true);

            		}
    				
           		((PriveLio_Main_Activity)CalendarGlobals.appContext).runOnUiThread(new AdapterRefreshTask(this));
                // After the lunar path the overlay is refreshed for selectedCell, which this path
                // does not change.
                ScheduleOverlay.showSchedules(CalendarGlobals.selectedCell);

                // Both paths rebuild the week view under the same pendingIndex test before
                // finishing.
                if(CalendarGlobals.pendingIndex == 1){
                   ViewModeSwitch.buildWeeks();
                }
           		    			
           		// Called only after all converted duties are stored, unlike the pending-day path,
           		// which calls finish() first.
           		activity.finish();
    			
    			}
		}
	}
    
	}
