/*
 * Copies app settings between static fields of CalendarGlobals and SharedPreferences. load reads
 * each key with a fixed default and assigns it to its field; save stages every field under the
 * same key and commits once at the end. Both methods reopen the preferences from the Context they
 * are given, so neither depends on the other having run. Defaults only take effect once load has
 * run. Each key must be read with the getter matching the put used for it, because
 * SharedPreferences throws ClassCastException when a stored value has a different type.
 */
package com.privelio.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Maps CalendarGlobals fields to keys in the private "PriveLio" preferences file. Only load and
 * save tie a field to its key string, so renaming a key in one but not the other loses the stored
 * value.
 */
public final class SettingsStore {
	
	/**
	 * Static handles replaced on each call. The editor is only assigned in save, and load never
	 * touches it.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	
	public static void load(Context context){
		
		// When the file or a key is absent, each getter returns its given default; on first run,
		// for example, initialSetupDone is false and holidayNation is -1. backgroundColor's
		// default is its own current value, so a missing key leaves that field as it was.
		prefs = context.getSharedPreferences ("PriveLio", Context.MODE_PRIVATE);
		//<기타>==========================================
				//최초실행여부
				CalendarGlobals.initialSetupDone = prefs.getBoolean("HL_initial_setup", false);
				//휴일 표시여부
				CalendarGlobals.holidayNation = prefs.getInt("HL_holiday_nation", -1);//-1 : 아무것도 표시하지 않음
				//날씨 서비스 위치 지역
				CalendarGlobals.cityName = prefs.getString("HL_weather_location", "seoul");
				
		//</기타>==========================================		
//<메인>==========================================			
		
				//자동 동기화
				CalendarGlobals.autoSync = prefs.getBoolean("HL_auto_sync", false);
				//로드 시 동기화 사용
				CalendarGlobals.syncOnLoad = prefs.getBoolean("HL_sync_on_load", true);
				//WEEK NUMBER ON OFF
				CalendarGlobals.showWeekNumbers = prefs.getBoolean("HL_week_number", true);
				//일정 알림
				CalendarGlobals.syncAfterAdd = prefs.getBoolean("HL_sync_on_off", false);
				
		
//</메인>==========================================	
//<푸시메시지>==========================================	
		
				//푸시캘린더 이름
				CalendarGlobals.syncCalendarName = prefs.getString("HL_sync_calendar_name", null);
				//푸시캘린더 id들
				CalendarGlobals.syncCalendarIds = prefs.getString("HL_sync_calendar_id", "-1/");
				// The default 0xffffff has an alpha byte of zero, so it is not equal to
				// Color.WHITE, which the other colour defaults use.
				CalendarGlobals.gridColor = prefs.getInt("HL_grid_color", 0xffffff);
		
				CalendarGlobals.theme = prefs.getString("HL_theme", "");
				
//</푸시메시지>==========================================	
//<날씨기상>==========================================	
		
				CalendarGlobals.showWeather = prefs.getBoolean("HL_show_weather", true);//날씨 정보
				// showBirthday and showDday are read by the today-info screen's onResume to hide
				// or show its birthday and d-day layouts.
				CalendarGlobals.showBirthday = prefs.getBoolean("HL_show_birthday", true);
				CalendarGlobals.showDday = prefs.getBoolean("HL_show_dday", true);
				CalendarGlobals.showPassed = prefs.getBoolean("HL_show_passed", true);
				CalendarGlobals.showLunar = prefs.getBoolean("HL_show_lunar", true);
		
//</날씨기상>==========================================	
//<알람>==========================================	
		
				CalendarGlobals.alarmVibration = prefs.getBoolean("HL_alarm_vibration", true);
				// Alarm sound defaults to off while vibration defaults to on; the volume default
				// is 50.
				CalendarGlobals.alarmSound = prefs.getBoolean("HL_alarm_sound", false);
				CalendarGlobals.alarmTone = prefs.getString("HL_alarm_file_path", "default.mp3"); 
				CalendarGlobals.alarmVolume = prefs.getInt("HL_alarm_volume", 50);
				// alarmSnooze is stored under the key HL_alarm_repeat, default 3. Key names need
				// not match field names, and this pairing exists only in load and save.
				CalendarGlobals.alarmSnooze = prefs.getInt("HL_alarm_repeat", 3);
		
//</알람>==========================================	
//<메뉴바>==========================================	
				
				CalendarGlobals.backgroundBlur = prefs.getBoolean("HL_background_blur", true);
				// The key text HL_moth_size must stay identical to the one used in save, or the
				// stored size is lost and the default 25 returns.
				CalendarGlobals.monthSize = prefs.getInt("HL_moth_size", 25);		
//</메뉴바>==========================================	
//<달력>==========================================	
		
				CalendarGlobals.defaultColor = prefs.getInt("HL_month_color", Color.WHITE);//년 월의 색상
				// The shadow flags in this group default to true and the colour keys to
				// Color.WHITE.
				CalendarGlobals.monthShadow = prefs.getBoolean("HL_month_shadow", true);
				CalendarGlobals.dayColor = prefs.getInt("HL_day_color", Color.WHITE);//요일의 색상
				CalendarGlobals.dayShadow = prefs.getBoolean("HL_day_shadow", true);
				CalendarGlobals.textSize = prefs.getInt("HL_date_size", 17);//날짜 텍스트의 크기 
				CalendarGlobals.textColorId = prefs.getInt("HL_date_color", Color.WHITE);//날짜 텍스트의 색상
				CalendarGlobals.dateShadow = prefs.getBoolean("HL_date_shadow", true);	
//</달력>==========================================	
//<일정>==========================================	
		
				CalendarGlobals.birthdayCharacter = prefs.getString("HL_birthday_charactor", "\u2605");
				// favoriteColor is stored under HL_birthday_color and favoriteSize under
				// HL_schedule_size.
				CalendarGlobals.favoriteColor = prefs.getInt("HL_birthday_color", Color.YELLOW);
				CalendarGlobals.favoriteSize = prefs.getInt("HL_schedule_size", 14);
				// highlightColor is stored under HL_schedule_color and showHighlight under
				// HL_schedule_shadow.
				CalendarGlobals.highlightColor = prefs.getInt("HL_schedule_color", Color.WHITE);
				CalendarGlobals.showHighlight = prefs.getBoolean("HL_schedule_shadow", true);		
//</일정>==========================================
//<위젯>==========================================			
				CalendarGlobals.highlightAlpha = prefs.getFloat("HL_box_transparency", 0.3f);
				// highlightAlpha is the only float setting; it must be read with getFloat here and
				// written with putFloat in save.
				CalendarGlobals.boxColor = prefs.getInt("HL_box_color", Color.BLACK);

//</위젯>==========================================	
//<오늘>==========================================
		
				CalendarGlobals.smallTodoSize = prefs.getInt("HL_smalltodo_size", 15);
				// These today-screen values default to size 15, white text with a shadow, and the
				// background image turned on.
				CalendarGlobals.smallTodoColor = prefs.getInt("HL_smalltodo_color", Color.WHITE);
				CalendarGlobals.smallTodoShadow = prefs.getBoolean("HL_smalltodo_shadow", true);
				CalendarGlobals.useBackgroundImage = prefs.getBoolean("HL_use_background_image", true);
		
//</오늘>==========================================	
//<개발모드>==========================================		

				CalendarGlobals.backgroundColor = prefs.getInt("HL_background_color", CalendarGlobals.backgroundColor);
				CalendarGlobals.reloadHoliday = prefs.getBoolean("HL_reload_holiday", true);
				// Read at the end of load but written in save's sync group; the position of a put
				// or get does not matter, only the key.
				CalendarGlobals.defaultCalendarId = prefs.getInt("HL_sync_calendar_default_push_id", -1);

//</개발모드>==========================================	
	}

	
	public static void save(Context context){
		// The preferences are fetched again here rather than reused from load, so save works even
		// if load never ran.
		prefs = context.getSharedPreferences ("PriveLio", Context.MODE_PRIVATE);		
		// Each put below only stages a change in this editor. The commit at the end writes all of
		// them at once, synchronously on the calling thread, and its boolean result is not
		// checked.
		editor = prefs.edit();
		
		//<기타>==========================================
		//최초실행여부
		editor.putBoolean("HL_initial_setup",CalendarGlobals.initialSetupDone);		
		//휴일 표시여부
		editor.putInt("HL_holiday_nation",CalendarGlobals.holidayNation);//-1 : 아무것도 표시하지 않음
		//날씨 서비스 위치 지역
		editor.putString("HL_weather_location",CalendarGlobals.cityName);
		
//</기타>==========================================			
		
		
		//<메인>==========================================
		//자동 동기화
		editor.putBoolean("HL_auto_sync",CalendarGlobals.autoSync);
		//로드 시 동기화 사용
		editor.putBoolean("HL_sync_on_load",CalendarGlobals.syncOnLoad);
		//WEEK NUMBER ON OFF
		editor.putBoolean("HL_week_number",CalendarGlobals.showWeekNumbers);
		//일정 알림
		editor.putBoolean("HL_sync_on_off",CalendarGlobals.syncAfterAdd);
		//</메인>======================================
		
		
		//<푸쉬메시지>======================================
		//푸시캘린더 이름
		editor.putString("HL_sync_calendar_name",CalendarGlobals.syncCalendarName);
		//푸시캘린더 id들
		editor.putString("HL_sync_calendar_id",CalendarGlobals.syncCalendarIds);
		// syncCalendarName, whose load default is null, is staged just above. putString with null
		// removes that key, so the next load returns null again.
		editor.putInt("HL_sync_calendar_default_push_id",CalendarGlobals.defaultCalendarId);
		
		// gridColor and theme are saved under the same keys load reads, HL_grid_color and
		// HL_theme.
		editor.putInt("HL_grid_color", CalendarGlobals.gridColor);
		editor.putString("HL_theme", CalendarGlobals.theme);
		//</푸쉬메시지>======================================

		//<날씨 & 기상>======================================
		editor.putBoolean("HL_show_weather", CalendarGlobals.showWeather );//날씨 정보
		editor.putBoolean("HL_show_birthday",CalendarGlobals.showBirthday );
		editor.putBoolean("HL_show_dday", CalendarGlobals.showDday);
		editor.putBoolean("HL_show_passed", CalendarGlobals.showPassed);
		editor.putBoolean("HL_show_lunar", CalendarGlobals.showLunar);
		//</날씨 & 기상>======================================
		
		//<알람>============================================
		editor.putBoolean("HL_alarm_vibration", CalendarGlobals.alarmVibration);
		// alarmTone is written as a string under HL_alarm_file_path, matching load's getString.
		editor.putBoolean("HL_alarm_sound", CalendarGlobals.alarmSound);
		editor.putString("HL_alarm_file_path",CalendarGlobals.alarmTone); 
		editor.putInt("HL_alarm_volume", CalendarGlobals.alarmVolume);
		// alarmSnooze goes back under HL_alarm_repeat, the same key load reads it from.
		editor.putInt("HL_alarm_repeat", CalendarGlobals.alarmSnooze);
		//</알람>===========================================
		
		//<메뉴바>===========================================
		editor.putBoolean("HL_background_blur", CalendarGlobals.backgroundBlur);
		// Same key text as in load, so the month size survives a save and load cycle.
		editor.putInt("HL_moth_size", CalendarGlobals.monthSize);
		//</메뉴바>===========================================
		
		//<달력>===========================================
		editor.putInt("HL_month_color", CalendarGlobals.defaultColor);//년 월의 색상
		editor.putBoolean("HL_month_shadow", CalendarGlobals.monthShadow);
		editor.putInt("HL_day_color", CalendarGlobals.dayColor);//요일의 색상
		editor.putBoolean("HL_day_shadow", CalendarGlobals.dayShadow);
		editor.putInt("HL_date_size", CalendarGlobals.textSize);//날짜 텍스트의 크기 
		editor.putInt("HL_date_color", CalendarGlobals.textColorId);//날짜 텍스트의 색상
		editor.putBoolean("HL_date_shadow", CalendarGlobals.dateShadow);	
		//</달력>===========================================
		
		//<일정>===========================================
		editor.putString("HL_birthday_charactor",CalendarGlobals.birthdayCharacter);
		// These puts use the same field-to-key pairs as load, where field and key names differ.
		editor.putInt("HL_birthday_color",CalendarGlobals.favoriteColor );
		editor.putInt("HL_schedule_size",CalendarGlobals.favoriteSize );
		editor.putInt("HL_schedule_color",CalendarGlobals.highlightColor );
		editor.putBoolean("HL_schedule_shadow", CalendarGlobals.showHighlight);
		//</일정>===========================================
		
		//<위젯>===========================================
		editor.putFloat("HL_box_transparency",CalendarGlobals.highlightAlpha );
		editor.putInt("HL_box_color",CalendarGlobals.boxColor);
		//</위젯>===========================================
		
		//<오늘>===========================================
		editor.putInt("HL_smalltodo_size",CalendarGlobals.smallTodoSize);
		editor.putInt("HL_smalltodo_color", CalendarGlobals.smallTodoColor);
		editor.putBoolean("HL_smalltodo_shadow", CalendarGlobals.smallTodoShadow);
		editor.putBoolean("HL_use_background_image", CalendarGlobals.useBackgroundImage);
		//</오늘>===========================================
		
		//<개발자 모드 셋팅>======================================
		editor.putInt("HL_background_color", CalendarGlobals.backgroundColor);
		// The last staged value; the commit right after writes every change above in one step.
		editor.putBoolean("HL_reload_holiday", CalendarGlobals.reloadHoliday);
		//</개발자 모드 셋팅>======================================
		
		editor.commit();
	}
}
