/*
 * Finishes the Widget43Default configure screen. It reads seven colors from the preview views'
 * tags, saves them, schedules the 10-minute refresh alarm, redraws the widget and returns
 * RESULT_OK with appWidgetId. Each tag falls back to the default its own color listener starts
 * from, and the indices used here (element 0, or dateBoxes[1]) are the ones those listeners read.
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

import com.privelio.main.AlarmMethods;

import java.util.Calendar;

final class Widget43DefaultSaveListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43Default configure;

    Widget43DefaultSaveListener(PriveLioWidgetConfigure43Default configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	int todayInfoTextColor = -1;
	if(configure.titleView.getTag() != null) todayInfoTextColor = (Integer)configure.titleView.getTag();
	int todayInfoBackColor = 0x88000000;
	if(configure.titleLayout.getTag() != null) todayInfoBackColor = (Integer)configure.titleLayout.getTag();
	int dayColor = -1;
	if(configure.dayViews[0].getTag() != null) dayColor = (Integer)configure.dayViews[0].getTag();
	int dateColor = -1;
	if(configure.dateViews[0].getTag() != null) dateColor = (Integer)configure.dateViews[0].getTag();
	int dateBackColor = 0x44000000;
	if(configure.dateBoxes[1].getTag() != null) dateBackColor = (Integer)configure.dateBoxes[1].getTag();
	int holidayColor = 0xFFFFFF00;
	if(configure.holidayViews[0].getTag() != null) holidayColor = (Integer)configure.holidayViews[0].getTag();
	int scheduleColor = -1;
	if(configure.scheduleViews[0].getTag() != null) scheduleColor = (Integer)configure.scheduleViews[0].getTag();
	// These keys, titleColor through scheduleColor, are also written by Widget43SaveListener into
	// the same preferences file, so the last save from either screen sets them.
	SharedPreferences settings = configure.getSharedPreferences("PriveLioWidgetProperty", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("titleColor", todayInfoTextColor);
	editor.putInt("titleBackColor", todayInfoBackColor);
	editor.putInt("dayColor", dayColor);
	editor.putInt("dateColor", dateColor);
	editor.putInt("dateBackColor", dateBackColor);
	editor.putInt("holidayColor", holidayColor);
	editor.putInt("scheduleColor", scheduleColor);
	editor.commit();

	Intent intent = new Intent(configure.activity, AlarmMethods.class);
	intent.putExtra("HL_type", "updateWidget43Default");
	// Extras do not count when PendingIntents are matched, so request code 2619, unlike the 2617
	// and 2618 used by the other save listeners, is what keeps this alarm separate.
	PendingIntent sender = PendingIntent.getBroadcast(configure.activity, 2619, intent, 0);
	Calendar calendar = Calendar.getInstance();
	calendar.add(Calendar.MINUTE, 10);
	long firstTime = calendar.getTimeInMillis();
	AlarmManager am = (AlarmManager)configure.activity.getSystemService(Context.ALARM_SERVICE);
	am.setRepeating(AlarmManager.RTC, firstTime, 600000L, sender);

	AppWidgetManager wm = AppWidgetManager.getInstance(configure);
	PriveLioWidgetProvider43Default.updateWidget(configure, wm, configure.appWidgetId);

	Intent resultValue = new Intent();
	// The widget host needs RESULT_OK with the widget id from the configure activity; without it
	// the new widget is not added.
	resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.appWidgetId);
	configure.setResult(Activity.RESULT_OK, resultValue);
	configure.finish();
    }

}
