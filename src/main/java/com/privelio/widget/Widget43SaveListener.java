/*
 * Finishes the Widget43 configure screen. It reads eleven colors from preview view tags, saves
 * them under PriveLioWidgetProperty and schedules a 10-minute repeating broadcast to AlarmMethods.
 * It then redraws the widget and returns RESULT_OK. Where a color listener reads the same view,
 * both share one default; for example, an untouched scheduleLayout saves 0x44000000, matching
 * Widget43SchedulebarContentBackColorListener.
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

final class Widget43SaveListener
	implements View.OnClickListener {

    private PriveLioWidgetConfigure43 configure;

    Widget43SaveListener(PriveLioWidgetConfigure43 configure){
	this.configure = configure;
    }

    @Override public final void onClick(View v){
	// A null tag means no color was stored on the view; a tag that is not an Integer would make
	// the cast throw ClassCastException.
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
	// The four schedulebar colors belong only to this screen; Widget43DefaultSaveListener writes
	// just the first seven keys.
	int schedulebarTitleColor = -1;
	if(configure.scheduleTitleView.getTag() != null) schedulebarTitleColor = (Integer)configure.scheduleTitleView.getTag();
	int schedulebarTitleBackColor = 0x88000000;
	if(configure.scheduleTitleLayout.getTag() != null) schedulebarTitleBackColor = (Integer)configure.scheduleTitleLayout.getTag();
	int schedulebarContentColor = -1;
	if(configure.scheduleView.getTag() != null) schedulebarContentColor = (Integer)configure.scheduleView.getTag();
	int schedulebarContentBackColor = 0x44000000;
	if(configure.scheduleLayout.getTag() != null) schedulebarContentBackColor = (Integer)configure.scheduleLayout.getTag();
	// The first seven keys are shared with Widget43DefaultSaveListener, so the later save of
	// either screen wins. commit is synchronous, so all eleven values are stored before
	// updateWidget runs.
	SharedPreferences settings = configure.getSharedPreferences("PriveLioWidgetProperty", 0);
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("titleColor", todayInfoTextColor);
	editor.putInt("titleBackColor", todayInfoBackColor);
	editor.putInt("dayColor", dayColor);
	editor.putInt("dateColor", dateColor);
	editor.putInt("dateBackColor", dateBackColor);
	editor.putInt("holidayColor", holidayColor);
	editor.putInt("scheduleColor", scheduleColor);
	editor.putInt("schedulebarTitleColor", schedulebarTitleColor);
	editor.putInt("schedulebarTitleBackColor", schedulebarTitleBackColor);
	editor.putInt("schedulebarContentColor", schedulebarContentColor);
	editor.putInt("schedulebarContentBackColor", schedulebarContentBackColor);
	editor.commit();

	Intent intent = new Intent(configure.activity, AlarmMethods.class);
	intent.putExtra("HL_type", "updateWidget43");
	// Request code 2618 separates this PendingIntent from the 2617 and 2619 ones, since extras are
	// ignored when matching. Re-saving reuses it, so the alarm is replaced rather than duplicated.
	PendingIntent sender = PendingIntent.getBroadcast(configure.activity, 2618, intent, 0);
	Calendar calendar = Calendar.getInstance();
	calendar.add(Calendar.MINUTE, 10);
	long firstTime = calendar.getTimeInMillis();
	AlarmManager am = (AlarmManager)configure.activity.getSystemService(Context.ALARM_SERVICE);
	// The first fire is at now plus 10 minutes, then every 600000 ms (10 minutes), on RTC, which
	// does not wake the device.
	am.setRepeating(AlarmManager.RTC, firstTime, 600000L, sender);

	AppWidgetManager wm = AppWidgetManager.getInstance(configure);
	PriveLioWidgetProvider43.updateWidget(configure, wm, configure.appWidgetId);

	Intent resultValue = new Intent();
	resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.appWidgetId);
	configure.setResult(Activity.RESULT_OK, resultValue);
	configure.finish();
    }

}
