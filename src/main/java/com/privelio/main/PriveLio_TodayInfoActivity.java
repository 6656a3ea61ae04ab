/*
 * Shows a summary of the day held in ScheduleOverlay.pendingSchedules. The summary has a date
 * header, counts of schedules and birthday entries, a weather icon cut from a sprite sheet, d-day
 * lines, birthdays for that day and the next two, and the day's schedule list. The views and the
 * list adapter are static and assigned in onCreate, so the static refreshTodayInfo can redraw them
 * from elsewhere. That method needs onCreate to have run and CalendarGlobals.todayInfoActivity to
 * be set, since all its string lookups go through it. onStart and onResume finish the activity
 * with a toast when no day is selected. Otherwise onResume applies the birthday and d-day
 * visibility settings and then refreshes.
 */
package com.privelio.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PriveLio_TodayInfoActivity extends Activity {

	
	//각 요소들
	private static ImageView weatherImage;//날씨 이미지
	/**
	 * These static view fields are reassigned on every onCreate, so refreshTodayInfo draws into
	 * the views of the most recently created instance.
	 */
	private static ListView scheduleList;//스케쥴 리스트
	private static ListView diaryList;//날기 리스트
	private static TextView todayText;
	private static TextView shortInfoText;
	private static TextView ddayInfoText;
	private static TextView birthdayInfoText;
	
	//리스트 데이터
	public static ArrayList scheduleItems = new ArrayList();
	private static ArrayList diaryItems = new ArrayList();
	//adapter
	public static ScheduleListAdapter scheduleAdapter = new ScheduleListAdapter(CalendarGlobals.appContext, scheduleItems);
	private static DutyListAdapter diaryAdapter = new DutyListAdapter(CalendarGlobals.appContext, diaryItems);
	
	private static int pendingCount=0;
	private static int defaultMode = 1;
	
	private int[] lastTodayDate = new int[]{-1,-1,-1};
	private int[] lastSelectedDate = new int[]{-1,-1,-1};
	private boolean loaded = false;
	private boolean refreshing = false;
	
	
	private int[] cachedEvents = new int[]{-1,-1,-1,-1,-1,-1};
	private int[] cachedHolidays = new int[]{-1,-1,-1,-1,-1,-1};
	
	//<표시할 일정 포함 표시정보 재정의 시작>==============================================
	
	public static void refreshTodayInfo(){
		//선택된 날의 일정, 날씨, 디데이, 생일 정보를 갱신한다.
		String sd = "";
		// The header is written in day, month, year order, each value followed by a dot and a
		// space.
		sd += ScheduleOverlay.pendingSchedules.getDay() + ". ";
		sd += ScheduleOverlay.pendingSchedules.getMonth() + ". ";
		sd += ScheduleOverlay.pendingSchedules.getYear() + ". ";
		
		//음력도 표시
		if(CalendarGlobals.viewOffset == 1){
			// The lunar date is appended only when CalendarGlobals.viewOffset is 1. The three
			// array entries are written in the same order as the solar date above.
			int[] lunardate = LunarCalendar.solarToLunar(ScheduleOverlay.pendingSchedules.getYear(), ScheduleOverlay.pendingSchedules.getMonth(), ScheduleOverlay.pendingSchedules.getDay()); 
			sd += "(음 " + lunardate[0] + ". ";
			sd += lunardate[1] + ". ";
			sd += lunardate[2] + ")";
		}
		
		// Only the first event's text is added, placed directly after the date with no separator.
		if(ScheduleOverlay.pendingSchedules.events.size()>0){
			sd += ScheduleOverlay.pendingSchedules.events.firstElement().text;
		}
		todayText.setText(sd);
		
		
		//일정
		if(ScheduleOverlay.pendingSchedules.schedules.size() == 0){
			// With no schedules the placeholder text is used and the text colour is left as it
			// was. Black is set only when there is a count to show.
			sd = CalendarGlobals.todayInfoActivity.getString(R.string.no_schedule_today);
		}
		else{
			shortInfoText.setTextColor(Color.parseColor("#000000"));
			
			sd = "";
			
			sd += ScheduleOverlay.pendingSchedules.schedules.size();
			sd += (ScheduleOverlay.pendingSchedules.schedules.size() == 1)?CalendarGlobals.todayInfoActivity.getString(R.string.schedule_today):CalendarGlobals.todayInfoActivity.getString(R.string.schedules_today);
		}
		
		// Observer entries are counted with the same singular and plural strings as schedules, on
		// their own line. If there are no schedules, this line follows the placeholder text.
		if(ScheduleOverlay.pendingSchedules.observers.size() > 0){
			sd+="\r\n";
			shortInfoText.setTextColor(Color.parseColor("#000000"));
			sd += ScheduleOverlay.pendingSchedules.observers.size();
			sd += (ScheduleOverlay.pendingSchedules.observers.size() == 1)?CalendarGlobals.todayInfoActivity.getString(R.string.schedule_today):CalendarGlobals.todayInfoActivity.getString(R.string.schedules_today);
		}
				
		shortInfoText.setText(sd);
		
		//날씨 이미지
		
		if(ScheduleOverlay.pendingSchedules.selectedIndex >= 0){
			Bitmap wImage = BitmapFactory.decodeResource(CalendarGlobals.appContext.getResources(), R.drawable.icons_low_3);
			wImage = Bitmap.createScaledBitmap(wImage, 512,256, true);
			
			int pt = ScheduleOverlay.pendingSchedules.selectedIndex;
			int x = pt/4;
			int y = pt%4;
			wImage = Bitmap.createBitmap(wImage,y*128,x*128,128,128);
			wImage = Bitmap.createScaledBitmap(wImage, 60, 60, true);
			weatherImage.setImageBitmap(wImage);
		}
		else{
			Bitmap noimage = BitmapFactory.decodeResource(CalendarGlobals.appContext.getResources(), R.drawable.icon_privelio_bold);
			noimage = Bitmap.createScaledBitmap(noimage, 60, 60, true);
			weatherImage.setImageBitmap(noimage);
		}
		
		//dday info
		
		sd = "";
		// Each d-day entry gives one line: its label, two spaces, then its value formatted
		// relative to the selected day rather than the real current date.
		for(int k=0;k<CalendarGlobals.ddayList.size();k++){
			DDayCalculator cdday = CalendarGlobals.ddayList.get(k);
			sd += cdday.getLabel() + "  " + cdday.formatDDay(ScheduleOverlay.pendingSchedules.getYear(), 
					ScheduleOverlay.pendingSchedules.getMonth(), 
					ScheduleOverlay.pendingSchedules.getDay());
			sd+="\r\n";
		}
		
		// With no entries the placeholder is set and the view is hidden; with entries it is shown
		// again.
		if(CalendarGlobals.ddayList.size() == 0){
			ddayInfoText.setText(CalendarGlobals.todayInfoActivity.getString(R.string.no_dday_info));
			ddayInfoText.setVisibility(View.GONE);
		}
		else{
			ddayInfoText.setText(sd);
			ddayInfoText.setVisibility(View.VISIBLE);
		}
		
		//birthdays
		try
		{
			// The text is cleared and the view made visible before appending, so entries from a
			// previously shown day never remain. The three loops below list observers for this
			// day, the next day and the day after, each with its own suffix string.
			birthdayInfoText.setText("");
			birthdayInfoText.setVisibility(View.VISIBLE);
			for(int cnt=0 ;cnt < ScheduleOverlay.pendingSchedules.observers.size(); cnt++)
			{
				DutyNote obItem = ScheduleOverlay.pendingSchedules.observers.get(cnt);
				SpannableStringBuilder str = new SpannableStringBuilder(obItem.label + CalendarGlobals.todayInfoActivity.getString(R.string.s_birthday) +"\r\n");
				birthdayInfoText.append(str);
			}
			
			for(int cnt=0 ;cnt < ScheduleOverlay.pendingSchedules.getNext().observers.size(); cnt++)
			{
				DutyNote obItem = ScheduleOverlay.pendingSchedules.getNext().observers.get(cnt);
				SpannableStringBuilder str = new SpannableStringBuilder(obItem.label + CalendarGlobals.todayInfoActivity.getString(R.string.s_birthday_is_tomorrow) +"\r\n");
				birthdayInfoText.append(str);
			}
			
			for(int cnt=0 ;cnt < ScheduleOverlay.pendingSchedules.getNext().getNext().observers.size(); cnt++)
			{
				DutyNote obItem = ScheduleOverlay.pendingSchedules.getNext().getNext().observers.get(cnt);
				SpannableStringBuilder str = new SpannableStringBuilder(obItem.label + CalendarGlobals.todayInfoActivity.getString(R.string.s_birthday_is_the_day_after_tomorrow) +"\r\n");
				birthdayInfoText.append(str);
			}
			
			// When all three days have no observers, the placeholder is set and the view is
			// hidden. A NullPointerException anywhere in this block is swallowed, leaving whatever
			// lines were already appended.
			if(ScheduleOverlay.pendingSchedules.observers.size() 
					+ ScheduleOverlay.pendingSchedules.getNext().observers.size() 
					+ ScheduleOverlay.pendingSchedules.getNext().getNext().observers.size() == 0){
				birthdayInfoText.setText(CalendarGlobals.todayInfoActivity.getString(R.string.no_birthday));
				birthdayInfoText.setVisibility(View.GONE);
			}
				
		}
		catch(NullPointerException npe){
			
		}
		
		// The shared list is cleared and refilled in the same order as the day's schedules, then
		// notifyDataSetChanged tells the adapter to redraw the ListView.
		scheduleItems.clear();
		
		for(int k=0;k<ScheduleOverlay.pendingSchedules.schedules.size();k++){
			Duty curDuty = ScheduleOverlay.pendingSchedules.schedules.get(k);
			scheduleItems.add(curDuty);
		}
		
		scheduleAdapter.notifyDataSetChanged();
	}

	//<표시할 일정 포함 표시정보 재정의 끝>==========================================
	
	
	 public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // Registered before anything else, because refreshTodayInfo and the menu read their
        // strings through this static reference.
        CalendarGlobals.todayInfoActivity = this;        
        this.setContentView(R.layout.todayinfo);

      //<셋팅의 각 요소들 연결>-------------------------------------------
    	weatherImage = (ImageView)findViewById(R.id.todayinfo_weather_image);
    	scheduleList = (ListView)findViewById(R.id.todayinfo_schdule_list);
    	diaryList = (ListView)findViewById(R.id.todayinfo_diary_list);
    	todayText = (TextView)findViewById(R.id.todayinfo_today);
		shortInfoText = (TextView)findViewById(R.id.todayinfo_short_information);
		ddayInfoText = (TextView)findViewById(R.id.todayinfo_dday_info);
		birthdayInfoText = (TextView)findViewById(R.id.todayinfo_birthday_info);
		
    	//<셋팅의 각 요소들 연결>-------------------------------------------
		scheduleList.setAdapter(scheduleAdapter);
		// selectedCell falls back to the pending day only when nothing has set it yet; if
		// pendingSchedules is also null, it stays null.
		if(CalendarGlobals.selectedCell == null)
			CalendarGlobals.selectedCell = ScheduleOverlay.pendingSchedules;
	 }
		
		
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    // The item id Menu.FIRST is the one matched in onOptionsItemSelected.
		    MenuItem ma = menu.add(0, Menu.FIRST, 0, CalendarGlobals.todayInfoActivity.getString(R.string.add_a_schedule));
		    ma.setIcon(R.drawable.edit);
		    return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    switch (item.getItemId()) {
		    case Menu.FIRST:
		    	startActivity (new Intent(this,AddDutyActivity.class));
                break;
		    }
		    // Returns false in every case, including after starting AddDutyActivity.
		    return false;
		}
		 @Override
		 protected void onResume() {
		      super.onResume();
		      
		      //스케쥴을 새로고침한다.
		      
			  if(ScheduleOverlay.pendingSchedules == null){//선택된 날이 없는 경우
				  CalendarGlobals.showShortToast(CalendarGlobals.todayInfoActivity.getString(R.string.no_selected_day));
				  this.finish();
			  }
			  else{
				  if(CalendarGlobals.selectedCell == null)
					  CalendarGlobals.selectedCell = ScheduleOverlay.pendingSchedules;
				  
				  // These outer layouts are hidden or shown from the user settings.
				  // refreshTodayInfo separately hides the inner text views when they have nothing
				  // to list.
				  LinearLayout ddLayout = (LinearLayout)findViewById(R.id.todayinfo_dday_info_layout);
				  LinearLayout bdLayout = (LinearLayout)findViewById(R.id.todayinfo_birthday_info_layout);
				  
				  if(!CalendarGlobals.showBirthday)
					  bdLayout.setVisibility(View.GONE);
				  else
					  bdLayout.setVisibility(View.VISIBLE);
				  if(!CalendarGlobals.showDday)
					  ddLayout.setVisibility(View.GONE);
				  else
					  ddLayout.setVisibility(View.VISIBLE);
				  // Runs on every resume, so returning from AddDutyActivity redraws the counts and
				  // the list.
				  refreshTodayInfo();
			  }
	      }
		 @Override
		 protected void onStart() {
			super.onStart();
			if(ScheduleOverlay.pendingSchedules == null){//선택된 날이 없는 경우
				  CalendarGlobals.showShortToast(CalendarGlobals.todayInfoActivity.getString(R.string.no_selected_day));
				  this.finish();
			  }
		}


	

}
