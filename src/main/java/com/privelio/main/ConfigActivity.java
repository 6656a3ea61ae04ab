/*
 * Presents the app's settings as a preference screen whose state lives in static fields of
 * CalendarGlobals, not in stored preferences. onCreate inflates the preference XML, sets each
 * checkbox and the enabled state of its dependent entries from those fields, and registers this
 * activity as the click listener for each entry. onPreferenceClick dispatches on the clicked key.
 * Checkbox keys write the new state back and enable or disable their dependents; other keys open
 * dialogs whose listener objects receive this activity and work with its fields, or start other
 * activities. onResume rebuilds the summaries, and onStop passes the activity to
 * AppInitializer.release and zeroes CalendarGlobals.loadState.
 */
package com.privelio.main;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.SeekBar;

import app.facebook.FacebookPromptCallback;

import java.util.Calendar;
import java.util.Vector;

/**
 * Preference screen that copies CalendarGlobals flags into the checkboxes in onCreate and writes them
 * back on click. Preference keys and field names differ (check_weather drives showWeather,
 * check_google_sync drives autoSync), so go by the pairs in onCreate and onPreferenceClick.
 */
public class ConfigActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener,IntSelectionCallback{	

	/**
	 * Country row for the holiday dialog, seeded from CalendarGlobals.holidayNation each time that
	 * dialog opens. Its listeners reach it through the activity reference they are built with.
	 */
	int index;
	/**
	 * One flag per row of calendarNames for the sync-calendar dialog. It is rebuilt on each
	 * opening and handed to setMultiChoiceItems as its checked-state array.
	 */
	boolean[] calendarChecked;
	/**
	 * Repeat count for the set_repeat dialog, seeded from CalendarGlobals.alarmSnooze when that
	 * dialog opens.
	 */
	int count;
	/**
	 * Calendar display names from the provider query; position i here and in calendarIds describes
	 * the same calendar.
	 */
	Vector calendarNames=new Vector();
	/**
	 * Calendar _id values kept as strings, parallel to calendarNames. The sync dialog matches them
	 * as text against syncCalendarIds, and the default dialog parses them as ints.
	 */
	Vector calendarIds=new Vector();
	/**
	 * Preselected row of the default-calendar dialog. It is not reset before the matching loop, so
	 * when no id equals defaultCalendarId, the row from the previous opening (0 at first) stays
	 * selected.
	 */
	int defaultCalendarIndex=0;
	
	/**
	 * The holiday summary is set only when holidayNation >= 0, because it indexes countryNames. The
	 * default-calendar summary is set only when syncCalendarName is non-null.
	 */
	public final void refreshSummaries(){

		if(CalendarGlobals.holidayNation>=0){
			// Text is fetched through CalendarGlobals.configActivity, so onCreate must have set
			// that field before onResume or the weather-location branch calls this.
			findPreference("set_location_holiday").setSummary(CalendarGlobals.configActivity.getString(R.string.current)+HolidayLoader.countryNames[CalendarGlobals.holidayNation]);
		}
		
		// The weather city and alarm tone are appended without a guard; a null value shows as the
		// text "null" through string concatenation.
		findPreference("set_location_weather").setSummary(CalendarGlobals.configActivity.getString(R.string.current)+CalendarGlobals.cityName);
		findPreference("set_sound_file").setSummary(CalendarGlobals.configActivity.getString(R.string.current)+CalendarGlobals.alarmTone);
		
		if(CalendarGlobals.syncCalendarName!=null){
			findPreference("google_sync_calendar_default_calendar").setSummary(CalendarGlobals.configActivity.getString(R.string.current)+CalendarGlobals.syncCalendarName);
		}
		
	}
	
	/**
	 * Receives the color chosen in the ColorPickerDialog opened by the set_back_color branch,
	 * which passes this activity as its callback. Only the global color changes; no preference
	 * entry is updated here.
	 */
	@Override
	public final void onSelected(int color){
		CalendarGlobals.backgroundColor=color;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Resets the click counter that onPreferenceClick uses for its ten-click check, so
		// counting restarts each time the screen is created.
		CalendarGlobals.dialogId=0;
		
		CalendarGlobals.configContext=getApplicationContext();
		// Dialogs and listeners reach this activity through CalendarGlobals.configActivity, so it must be
		// set before any dialog is built.
		CalendarGlobals.configActivity=ConfigActivity.this;
		
		// Must run before any findPreference call below, since every key used there comes from
		// this XML resource.
		addPreferencesFromResource(R.xml.preference);
		
		findPreference("set_location_holiday").setOnPreferenceClickListener(this);
		findPreference("get_birth_from_facebook").setOnPreferenceClickListener(this);
		findPreference("set_dday").setOnPreferenceClickListener(this);
		
		CheckBoxPreference gsc=(CheckBoxPreference)findPreference("check_google_sync");
		gsc.setOnPreferenceClickListener(this);
		
		// autoSync decides only whether google_sync_type starts enabled. Its listener is attached
		// in both branches, so when check_google_sync enables it later, clicks already reach
		// onPreferenceClick.
		if(CalendarGlobals.autoSync==true){
			gsc.setChecked(true);
			findPreference("google_sync_type").setOnPreferenceClickListener(this);
		}
		else{
			gsc.setChecked(false);
			Preference gst=findPreference("google_sync_type");
			gst.setEnabled(false);
			gst.setOnPreferenceClickListener(this);
		}
		findPreference("google_sync_calendar_name").setOnPreferenceClickListener(this);
		findPreference("google_sync_calendar_default_calendar").setOnPreferenceClickListener(this);
		
		CheckBoxPreference bic=(CheckBoxPreference)findPreference("check_background_image");
		bic.setOnPreferenceClickListener(this);
		// Background image and plain color are exclusive. With useBackgroundImage on,
		// set_back_image and check_blurred are enabled and set_back_color is disabled; otherwise
		// the reverse holds. check_blurred shows backgroundBlur even while disabled.
		if(CalendarGlobals.useBackgroundImage==true){
			bic.setChecked(true);

			CheckBoxPreference mi=(CheckBoxPreference)findPreference("check_blurred");
			mi.setOnPreferenceClickListener(this);
			mi.setEnabled(true);
			if(CalendarGlobals.backgroundBlur==true){
				mi.setChecked(true);
			}
			else{
				mi.setChecked(false);
			}
			
			Preference bi=findPreference("set_back_image");
			bi.setEnabled(true);
			bi.setOnPreferenceClickListener(this);
			
			Preference bc=findPreference("set_back_color");
			bc.setEnabled(false);
			bc.setOnPreferenceClickListener(this);
			
		}
		else{
			bic.setChecked(false);
			
			CheckBoxPreference mi=(CheckBoxPreference)findPreference("check_blurred");
			mi.setEnabled(false);
			mi.setOnPreferenceClickListener(this);
			if(CalendarGlobals.backgroundBlur==true){
				mi.setChecked(true);
			}
			else{
				mi.setChecked(false);
			}
			
			Preference bi=findPreference("set_back_image");
			bi.setEnabled(false);
			bi.setOnPreferenceClickListener(this);
			
			Preference bc=findPreference("set_back_color");
			bc.setEnabled(true);
			bc.setOnPreferenceClickListener(this);
		}
		
		findPreference("set_colors").setOnPreferenceClickListener(this);

		findPreference("set_theme").setOnPreferenceClickListener(this);
		
		CheckBoxPreference vbc=(CheckBoxPreference)findPreference("check_weather");
		vbc.setOnPreferenceClickListener(this);
		// set_location_weather starts enabled only while weather display is on.
		if(CalendarGlobals.showWeather==true){
			vbc.setChecked(true);
			findPreference("set_location_weather").setOnPreferenceClickListener(this);
		}
		else{
			vbc.setChecked(false);
			Preference slw=findPreference("set_location_weather");
			slw.setEnabled(false);
			slw.setOnPreferenceClickListener(this);
		}
		
		CheckBoxPreference b=(CheckBoxPreference)findPreference("check_birthday");
		b.setOnPreferenceClickListener(this);
		if(CalendarGlobals.showBirthday==true) b.setChecked(true);
		else b.setChecked(false);
		
		CheckBoxPreference bd=(CheckBoxPreference)findPreference("check_dday");
		bd.setOnPreferenceClickListener(this);
		if(CalendarGlobals.showDday==true) bd.setChecked(true);
		else bd.setChecked(false);
		
		CheckBoxPreference pc=(CheckBoxPreference)findPreference("check_passed");
		pc.setOnPreferenceClickListener(this);
		if(CalendarGlobals.showPassed==true) pc.setChecked(true);
		else pc.setChecked(false);
		
		CheckBoxPreference vc=(CheckBoxPreference)findPreference("check_vibration");
		vc.setOnPreferenceClickListener(this);
		if(CalendarGlobals.alarmVibration==true) vc.setChecked(true);
		else vc.setChecked(false);
		
		CheckBoxPreference sc=(CheckBoxPreference)findPreference("check_sound");
		sc.setOnPreferenceClickListener(this);
		// The tone file and volume entries start enabled only when alarmSound is true.
		if(CalendarGlobals.alarmSound==true){
			sc.setChecked(true);
			Preference sf=findPreference("set_sound_file");
			sf.setEnabled(true);
			sf.setOnPreferenceClickListener(this);
			Preference vl=findPreference("set_volume");
			vl.setEnabled(true);
			vl.setOnPreferenceClickListener(this);
		}
		else{
			sc.setChecked(false);
			Preference sf=findPreference("set_sound_file");
			sf.setEnabled(false);
			sf.setOnPreferenceClickListener(this);
			Preference vl=findPreference("set_volume");
			vl.setEnabled(false);
			vl.setOnPreferenceClickListener(this);
		}
		
		Preference sr=(Preference) findPreference("set_repeat");
		sr.setOnPreferenceClickListener(this);
		
		findPreference("sync_now").setOnPreferenceClickListener(this);
		
		CheckBoxPreference lc=(CheckBoxPreference)findPreference("check_lunar");
		lc.setOnPreferenceClickListener(this);
		lc.setChecked(CalendarGlobals.showLunar);
		// Lunar display can only be toggled when viewOffset equals 1. For any other offset the box
		// still shows showLunar, but it is retitled and disabled.
		if(CalendarGlobals.viewOffset!=1){
			lc.setTitle("Show lunar date");
			lc.setEnabled(false);
		}

	}

	/**
	 * Runs after a CheckBoxPreference has already toggled itself, so isChecked in the branches
	 * below reads the new state.
	 */
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		
		// Hidden message once more than ten clicks pass within ten seconds of lastTouchTime
		if(++CalendarGlobals.dialogId>10){
			// If this time test fails, neither counter is reset, so every later click repeats the
			// test until it passes or onCreate runs again.
			if(Calendar.getInstance().getTimeInMillis()-CalendarGlobals.lastTouchTime<10000){
				CalendarGlobals.showLongToast("Hi my owl, 사랑해:)");
				CalendarGlobals.dialogId=0;
				CalendarGlobals.lastTouchTime=0;
			}
			
		}
		
		String key=preference.getKey();
		
		if(key.equals("get_birth_from_facebook")){

			// Three permission names are requested through CalendarGlobals.analytics.authorize,
			// and FacebookPromptCallback receives the outcome; the branch returns without waiting.
			String[] perm=new String[3];
			perm[0]="friends_birthday";
			perm[1]="user_events";
			perm[2]="user_birthday";
			
			CalendarGlobals.analytics.authorize(this, perm, new FacebookPromptCallback());
			
			return false;
		}

		else if(preference.getKey().equals("set_location_holiday")){
			// The builder uses CalendarGlobals.configActivity, which is this activity once
			// onCreate has run.
			AlertDialog.Builder builder = new AlertDialog.Builder(CalendarGlobals.configActivity);
			builder.setTitle("PriveLio Alarm set");
			// OK without a tap keeps the current country.
			index=CalendarGlobals.holidayNation;
			builder.setIcon(R.drawable.icon_privelio_bold);
			
			// Each listener is built with this activity, which gives it access to index.
			builder.setPositiveButton(CalendarGlobals.configActivity.getString(R.string.confirm), new HolidayCountrySaveListener(this));
			// With holidayNation at -1, the single-choice list opens with no row checked.
			builder.setNegativeButton(CalendarGlobals.configActivity.getString(R.string.cancel), new HolidayCountryCancelListener(this))
			.setSingleChoiceItems(HolidayLoader.countryNames, CalendarGlobals.holidayNation, new HolidayCountryChoiceListener(this))
			.show();
		}
		
		else if(preference.getKey().equals("set_language")){
			
		}
		
		else if(preference.getKey().equals("set_dday")){
			// D-day editing happens in DDayConfigActivity, whose adapter reads
			// CalendarGlobals.ddayList.
			Intent i=new Intent(this,DDayConfigActivity.class);
			startActivity(i);
		}
		
		else if(preference.getKey().equals("check_google_sync")){
			// The box has already flipped, so checked means sync was just turned on;
			// google_sync_type is enabled or disabled to match.
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_google_sync");
			if(c.isChecked()){
				CalendarGlobals.autoSync=true;
				findPreference("google_sync_type").setEnabled(true);
			}
			else{
				CalendarGlobals.autoSync=false;
				findPreference("google_sync_type").setEnabled(false);
			}
			
		}
		else if(key.equals("google_sync_type")){
			
			CalendarRefresher.showSyncTypeDialog(this);
			return false;
			
		}
		
		else if(key.equals("google_sync_calendar_name")){
			try{
				// The account lookup uses CalendarGlobals.mainActivity as context, so that field
				// must be set. Any exception inside this try block is swallowed.
				AccountManager am=AccountManager.get(CalendarGlobals.mainActivity);
				// With no account no name is taken, and the calendars are still read. A failed
				// query leaves the lists as they were.
				if(am.getAccounts().length > 0)
					CalendarGlobals.userMessage=am.getAccounts()[0].name;
			
		        String[] projection = new String[] { "_id", "name", }; 
		        
		        Uri calendars= null;
		        // Build.VERSION.SDK holds the API level as a string. API 8 and later use the
		        // com.android.calendar authority, and earlier levels use the older calendar
		        // authority.
		        if(Integer.parseInt(Build.VERSION.SDK) >= 8 ){
		        	calendars = Uri.parse("content://com.android.calendar/calendars"); 
		        }
		        else{
		        	calendars=Uri.parse("content://calendar/calendars");
		        }
		        
		       // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
		       // here.
		       Cursor managedCursor = managedQuery(calendars, projection, null, null, null);
		       if(managedCursor.moveToFirst()){
		    	   final int nameColumn = managedCursor.getColumnIndex("name");
		    	   final int indexColumn = managedCursor.getColumnIndex("_id");
		    	   // Clearing happens only once a first row exists, so an empty result keeps the
		    	   // previous lists, as a failed query does.
		    	   calendarNames.clear();
		    	   calendarIds.clear();
		    	   
		    	   do {
		        	  String name = managedCursor.getString(nameColumn);
		              String id = managedCursor.getString(indexColumn);
		              
		              calendarNames.add(name);
		              calendarIds.add(id);
		            }
		            while(managedCursor.moveToNext());
		    	}
			}
			catch(Exception ee){
			}
			
			// Arrays are sized from calendarNames after the query; if no calendars have ever been
			// read, the dialog opens with an empty list.
			String[] itemNames=new String[calendarNames.size()];
			
			calendarChecked=new boolean[calendarNames.size()];

			for(int i=0;i<calendarNames.size();i++){
				itemNames[i]=(String)calendarNames.get(i);
				// Whole ids between slashes are matched, so id "3" is not chosen when syncCalendarIds
				// holds "13/".
				if(("/"+CalendarGlobals.syncCalendarIds).contains("/"+calendarIds.get(i)+"/")){
					calendarChecked[i]=true;
				}
				else{
					calendarChecked[i]=false;
				}
				
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(CalendarGlobals.configActivity.getString(R.string.calendar_list));
			builder.setIcon(R.drawable.icon_privelio_bold);

			// The confirm listener is built with this activity, where calendarChecked and
			// calendarIds hold the rows shown.
			builder.setPositiveButton(CalendarGlobals.configActivity.getString(R.string.confirm), new SyncCalendarsConfirmListener(this));
			builder.setNegativeButton(CalendarGlobals.configActivity.getString(R.string.cancel), new ConfigCancelListener(this))
	
			.setMultiChoiceItems(itemNames, calendarChecked, new SyncCalendarsCheckListener(this)).show();
			
			return false;
			
		}
		else if(key.equals("google_sync_calendar_default_calendar")){
			AccountManager am;
			try{
				// Same account lookup and provider query as the sync-calendar branch, refilling
				// calendarNames and calendarIds.
				am=AccountManager.get(CalendarGlobals.mainActivity);
			
				if(am.getAccounts().length > 0)
					CalendarGlobals.userMessage=am.getAccounts()[0].name;
			
		        String[] projection = new String[] { "_id", "name", }; 
		        
		        Uri calendars= null;
		        if(Integer.parseInt(Build.VERSION.SDK) >= 8 ){
		        	calendars = Uri.parse("content://com.android.calendar/calendars"); 
		        }
		        else{
		        	calendars=Uri.parse("content://calendar/calendars");
		        }
		        
		       Cursor managedCursor = managedQuery(calendars, projection, null, null, null);
		       if(managedCursor.moveToFirst()){
		    	   final int nameColumn = managedCursor.getColumnIndex("name");
		    	   final int indexColumn = managedCursor.getColumnIndex("_id");
		    	   calendarNames.clear();
		    	   calendarIds.clear();
		    	   
		    	   do {
		        	  String name = managedCursor.getString(nameColumn);
		              String id = managedCursor.getString(indexColumn);
		              
		              calendarNames.add(name);
		              calendarIds.add(id);
		            }
		            while(managedCursor.moveToNext());
		    	}
			}
			catch(Exception ee){
			}
			
			String[] itemNames=new String[calendarNames.size()];
			
			calendarChecked=new boolean[calendarNames.size()];

			for(int i=0;i<calendarNames.size();i++){
				itemNames[i]=(String)calendarNames.get(i);
				// Every flag is set true; this dialog passes defaultCalendarIndex to its list, not
				// calendarChecked.
				calendarChecked[i]=true;

				// Ids are parsed as ints outside the try block. Example: ids "1", "4", "7" with
				// defaultCalendarId 4 give defaultCalendarIndex 1.
				if(Integer.parseInt((String)calendarIds.get(i))==CalendarGlobals.defaultCalendarId){
					defaultCalendarIndex=i;
				}
				
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(CalendarGlobals.configActivity.getString(R.string.calendar_list));
			builder.setIcon(R.drawable.icon_privelio_bold);

			// Both listeners are built with this activity, where defaultCalendarIndex and
			// calendarIds hold the shown rows.
			builder.setPositiveButton(CalendarGlobals.configActivity.getString(R.string.confirm), new DefaultCalendarConfirmListener(this));
			builder.setNegativeButton(CalendarGlobals.configActivity.getString(R.string.cancel), new ConfigDismissListener(this))
	
			.setSingleChoiceItems(itemNames, defaultCalendarIndex, new DefaultCalendarChoiceListener(this)).show();
			
			return false;
			
		}
		
		else if(key.equals("set_colors")){
			// Colors are edited in AppearanceSettingActivity.
			Intent i=new Intent(this,AppearanceSettingActivity.class);
			startActivity(i);
		}
		
		else if(key.equals("set_theme")){
			
		}
		
		else if(key.equals("check_weather")){
			
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_weather");
			// Same pattern as the sync box: the flag follows the new state, and
			// set_location_weather is enabled or disabled with it.
			if(c.isChecked()){
				CalendarGlobals.showWeather=true;
				findPreference("set_location_weather").setEnabled(true);
			}
			else{
				CalendarGlobals.showWeather=false;
				findPreference("set_location_weather").setEnabled(false);
			}
			
		}
		
		else if(key.equals("set_location_weather")){
			// refreshSummaries runs as soon as showLocationDialog returns, and onResume refreshes
			// the summaries again later.
			WeatherFetcher.showLocationDialog(this);
			refreshSummaries();
	
		}
		
		else if(key.equals("check_birthday")){
			// This box and the next few only copy their state into the matching CalendarGlobals
			// flag; they have no dependent entries.
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_birthday");
			if(c.isChecked()){
				CalendarGlobals.showBirthday=true;
			}
			else{
				CalendarGlobals.showBirthday=false;
			}
		}
		
		else if(key.equals("check_dday")){
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_dday");
			if(c.isChecked()){
				CalendarGlobals.showDday=true;
			}
			else{
				CalendarGlobals.showDday=false;
			}
		}
		
		else if(key.equals("check_passed")){
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_passed");
			if(c.isChecked()){
				CalendarGlobals.showPassed=true;
			}
			else{
				CalendarGlobals.showPassed=false;
			}
		}
		
		else if(key.equals("check_vibration")){
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_vibration");
			if(c.isChecked()){
				CalendarGlobals.alarmVibration=true;
			}
			else{
				CalendarGlobals.alarmVibration=false;
			}
		}
		
		else if(key.equals("check_sound")){
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_sound");
			// The tone file and volume entries follow the sound box, matching the setup in
			// onCreate.
			if(c.isChecked()){
				CalendarGlobals.alarmSound=true;
				findPreference("set_sound_file").setEnabled(true);
				findPreference("set_volume").setEnabled(true);
			}
			else{
				CalendarGlobals.alarmSound=false;
				findPreference("set_sound_file").setEnabled(false);
				findPreference("set_volume").setEnabled(false);
			}
		}
		
		else if(key.equals("set_sound_file")){
			Intent i=new Intent(this,PriveLio_File_Load_Activity.class);
			i.putExtra("type", "audio/*");
			startActivity(i);
		}
		
		else if(key.equals("set_volume")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getString(R.string.volume_control));
			builder.setIcon(R.drawable.icon_privelio_bold);
			
			View v=getLayoutInflater().inflate(R.layout.volume_controller, null);

		    SeekBar volControl=(SeekBar)v.findViewById(R.id.volume_seekbar);
		    // The slider covers 0 to 100 and starts at alarmVolume.
		    volControl.setMax(100);
		    volControl.setProgress(CalendarGlobals.alarmVolume);
		    volControl.setOnSeekBarChangeListener(new VolumeSeekListener());
		    // OK without moving the slider keeps the current volume.
		    AlarmSoundPlayer.instanceCount=CalendarGlobals.alarmVolume;
			
			builder.setPositiveButton(this.getString(R.string.confirm),new VolumeSaveListener());
			builder.setNegativeButton(this.getString(R.string.cancel), new NoopDialogListener())
	
			.setView(v).show();
		
		}
		
		else if(key.equals("set_repeat")){
			// "infinite" pairs with alarmSnooze 100000 in the mapping below. For example,
			// alarmSnooze 10 preselects row 4, and any value not listed, such as 4, preselects row
			// 0, the "1" row.
			final String[] items={"1","2","3","5","10","20","infinite"};
			
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon_privelio_bold);
			// The confirm and item listeners are built with this activity, where count has just
			// been seeded.
			builder.setPositiveButton("Confirm", new ConfigIntervalSaveListener(this));
			// OK without a tap keeps the current count.
			count=CalendarGlobals.alarmSnooze;
			builder.setNegativeButton("Cancel", new ConfigNoOpListener(this));
			// Current repeat count mapped to its position in items
			builder.setSingleChoiceItems(items, 
					
					(CalendarGlobals.alarmSnooze==1? 0:(CalendarGlobals.alarmSnooze==2? 1:(CalendarGlobals.alarmSnooze==3? 2:
						(CalendarGlobals.alarmSnooze==5? 3:(CalendarGlobals.alarmSnooze==10? 4:(CalendarGlobals.alarmSnooze==20? 5:
							(CalendarGlobals.alarmSnooze==100000? 6:0))))))),
						
						new ConfigIntervalListener(this));
			builder.show();
		}
		
		else if(key.equals("check_background_image")){
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_background_image");
			if(c.isChecked()){
				CalendarGlobals.useBackgroundImage=true;

				findPreference("set_back_image").setEnabled(true);
				
				findPreference("check_blurred").setEnabled(true);
				
				findPreference("set_back_color").setEnabled(false);
			}
			else{
				CalendarGlobals.useBackgroundImage=false;
				
				findPreference("set_back_image").setEnabled(false);
				
				findPreference("check_blurred").setEnabled(false);
				
				findPreference("set_back_color").setEnabled(true);
			}			
			
			// isAnimating is set on every toggle of this box, as in the blur and background-color
			// branches.
			CalendarGlobals.isAnimating=true;
		}
		
		else if(key.equals("set_back_image")){
			// Opens the shared file loader, limited to images.
			Intent i=new Intent(this,PriveLio_File_Load_Activity.class);
			i.putExtra("type", "image/*");
			startActivity(i);
		}
		
		else if(key.equals("sync_now")){
		
			// finish closes the screen right after starting the sync, which leads to onStop and
			// its release call.
			CalendarGlobals.showShortToast("Begin to syncing with Google Calendar");
			CalendarRefresher.syncNow();
			finish();
		}
		
		else if(key.equals("check_lunar")){
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_lunar");
			if(c.isChecked()){
				CalendarGlobals.showLunar=true;
			}
			else{
				CalendarGlobals.showLunar=false;
			}			
		}
		
		else if(key.equals("check_blurred")){
			CheckBoxPreference c=(CheckBoxPreference)findPreference("check_blurred");
			if(c.isChecked()){
				// isAnimating is set in both branches, so any change of the blur flag sets it.
				CalendarGlobals.backgroundBlur=true;
				CalendarGlobals.isAnimating=true;
			}
			else{
				CalendarGlobals.backgroundBlur=false;
				CalendarGlobals.isAnimating=true;
			}			
		}
		
		else if(key.equals("set_back_color")){
			
			// The dialog gets this activity as both context and callback, starting from the
			// current color; the chosen color returns through onSelected.
			ColorPickerDialog cpd=new ColorPickerDialog(this, this, CalendarGlobals.backgroundColor);
			cpd.show();
			CalendarGlobals.isAnimating=true;
		}
		
		// Every path returns false, which reports the click as not handled; for checkboxes the
		// toggle has already taken effect.
		return false;
	}

	/**
	 * Summaries are rebuilt on each resume, so values changed while another screen was on top,
	 * such as the file loader, appear.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshSummaries();
	}

	/**
	 * Runs whenever the screen is fully covered or finished, including when DDayConfigActivity or
	 * the file loader starts, so the release and the loadState reset happen then too.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		AppInitializer.release(this);
		CalendarGlobals.loadState=0;
		
	}	
}
