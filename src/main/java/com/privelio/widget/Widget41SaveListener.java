/*
 * Finishes the Widget41 configure screen. It reads the chosen colors back from the preview views'
 * tags, saves them to shared preferences and schedules a repeating broadcast to AlarmMethods. It
 * then redraws the widget once and returns RESULT_OK with the widget id. Where a color listener in
 * this package reads the same view, both fall back to the same default, for example 0x88000000 for
 * the left background, so an untouched color saves that default.
 */
package com.privelio.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privelio.main.AlarmMethods;
import com.privelio.main.R;

import java.util.Calendar;

final class Widget41SaveListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure41 configure;

    Widget41SaveListener(PriveLioWidgetConfigure41 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	// 포인터 저장
	configure.weatherImage = (ImageView)configure.findViewById(R.id.widget_41_weather_image);
	configure.todayInfo = (TextView)configure.findViewById(R.id.widget_41_today_info);
	configure.todayInfo2 = (TextView)configure.findViewById(R.id.widget_41_today_info2);
	configure.schedulesText = (TextView)configure.findViewById(R.id.widget_41_schedules);
	configure.leftBackground = (LinearLayout)configure.findViewById(R.id.widget_41_leftside_background);
	configure.schedulesBackground = (LinearLayout)configure.findViewById(R.id.widget_41_schedules_background);
	// 색 로드
	int todayInfoTextColor41 = -1;
	if(configure.todayInfo.getTag() != null) todayInfoTextColor41 = (Integer)configure.todayInfo.getTag();
	int todayInfoText2Color41 = 0xFFFFFF00;
	if(configure.todayInfo2.getTag() != null) todayInfoText2Color41 = (Integer)configure.todayInfo2.getTag();
	int schedulesTextColor41 = -1;
	if(configure.schedulesText.getTag() != null) schedulesTextColor41 = (Integer)configure.schedulesText.getTag();
	int leftsideBackgroundColor41 = 0x88000000;
	if(configure.leftBackground.getTag() != null) leftsideBackgroundColor41 = (Integer)configure.leftBackground.getTag();
	int schedulesBackgroundColor41 = 0x44000000;
	if(configure.schedulesBackground.getTag() != null) schedulesBackgroundColor41 = (Integer)configure.schedulesBackground.getTag();

	// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so all five keys are stored
	// before updateWidget is called below.
	SharedPreferences settings = configure.getSharedPreferences("PriveLioWidgetProperty", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("todayInfoTextColor41", todayInfoTextColor41);
	editor.putInt("todayInfoText2Color41", todayInfoText2Color41);
	editor.putInt("schedulesTextColor41", schedulesTextColor41);
	editor.putInt("leftsideBackgroundColor41", leftsideBackgroundColor41);
	editor.putInt("schedulesBackgroundColor41", schedulesBackgroundColor41);
	editor.commit();

	Intent intent = new Intent(configure.self, AlarmMethods.class);
	intent.putExtra("HL_type", "updateWidget41");
	// An equal intent with request code 2617 yields the same PendingIntent on every save, so
	// setRepeating replaces the earlier alarm instead of adding a second one.
	PendingIntent sender = PendingIntent.getBroadcast(configure.self, 2617, intent, 0);
	Calendar calendar = Calendar.getInstance();
	calendar.add(Calendar.MINUTE, 10);
	long firstTime = calendar.getTimeInMillis();
	AlarmManager am = (AlarmManager)configure.self.getSystemService(Context.ALARM_SERVICE);
	// RTC fires on wall-clock time without waking the device. The first run is now plus 10
	// minutes, then it repeats every 600000 ms, which is also 10 minutes.
	am.setRepeating(AlarmManager.RTC, firstTime, 600000L, sender);

	AppWidgetManager wm = AppWidgetManager.getInstance(configure);
	PriveLioWidgetProvider41.updateWidget(configure, wm, configure.widgetId, -1);

	// 완료라고 전달
	Intent resultValue = new Intent();
	// The widget host expects RESULT_OK carrying EXTRA_APPWIDGET_ID from a configure activity;
	// otherwise the new widget is not placed.
	resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.widgetId);
	configure.setResult(Activity.RESULT_OK, resultValue);
	configure.finish();
    }

}
