/*
 * Shows a sample month calendar and lets the user recolor its parts before the widget is created.
 * onCreate reads the widget id from the launching intent, reports a cancelled result by default
 * and gives the apply button a Widget43SaveListener built with this activity. onResume looks up
 * every preview view, marks grouped views with a type string under the R.string.widget_key_type
 * key and gives each view a click listener that receives this activity. onItemAction takes a view
 * and a color and uses that type tag to recolor either the single view or every member of its
 * group. The view arrays are the state these methods share: onResume fills them and onItemAction
 * walks them.
 */
package com.privelio.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privelio.main.R;
import com.privelio.main.ObjectActionCallback;

/**
 * The OnItemSelectedListener methods have empty bodies, so selection events change nothing on this
 * page.
 */
public class PriveLioWidgetConfigure43 extends Activity implements
		AdapterView.OnItemSelectedListener, ObjectActionCallback {

	/**
	 * Same object as this; it is handed to the save listener in onCreate.
	 */
	PriveLioWidgetConfigure43 activity = this;
	/**
	 * Stays 0 when the intent has no extras, and 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so
	 * onCreate then finishes the page.
	 */
	int appWidgetId = 0;

	/**
	 * Forty-two cell backgrounds, six rows of seven, filled in id order so that index % 7 gives
	 * the column that onItemAction tests.
	 */
	LinearLayout[] dateBoxes = new LinearLayout[42];
	TextView[] dayViews = new TextView[7];
	TextView[] dateViews = new TextView[42];
	/**
	 * Only three cells have holiday labels and four have schedule labels; a tap on any member
	 * recolors its whole array.
	 */
	TextView[] holidayViews = new TextView[3];
	TextView[] scheduleViews = new TextView[4];
	TextView titleView;
	TextView scheduleTitleView;
	TextView scheduleView;
	LinearLayout titleLayout;
	/**
	 * Has no tag or listener of its own and is only recolored along with titleLayout when the
	 * "title" group is chosen.
	 */
	private LinearLayout dayLayout;
	LinearLayout scheduleTitleLayout;
	LinearLayout scheduleLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// when the user cancel out from the configuration page
		// widget will not be created
		super.onCreate(savedInstanceState);
		// Set first so that every exit before apply, including the finish() below, reports a
		// cancelled result.
		setResult(RESULT_CANCELED);
		setTitle("PriveLio Widget Configuration");
		setContentView(R.layout.widget_test_configure_layout);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// A missing key also yields INVALID_APPWIDGET_ID, so the check below treats it the
			// same as missing extras.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// if it is an invalid appWidgetId, close the configuration page
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish() only asks the activity to close, so the rest of onCreate still runs and the
			// apply button is still wired.
			finish();
		}

		// widget configuration page's apply button
		Button applyButton = (Button) findViewById(R.id.widget_configuration_apply);
		applyButton
				.setOnClickListener(new Widget43SaveListener(activity));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Untagged views are recolored alone and tagged views recolor their whole array: TextViews get
	 * a text color and LinearLayouts a background color. Each touched view stores the color in its
	 * plain tag, which is separate from the keyed type tag, so recoloring keeps the grouping. item
	 * must be a TextView or a LinearLayout, because anything else also fails the second cast and
	 * throws out of this method.
	 */
	@Override
	public final void onItemAction(final Object item, int color) {
		View view = (View) item;
		// For a LinearLayout the TextView cast throws ClassCastException, and that is how control
		// reaches the catch block; an unknown type string in either branch changes nothing.
		try {
			// try handling as a TextView
			TextView v = (TextView) view;
			String type = (String) v.getTag(R.string.widget_key_type);
			// onResume leaves titleView, scheduleTitleView and scheduleView untagged, so their
			// taps land here.
			if (type == null) { // A single text view, so just color it
				v.setTextColor(color);
				v.setTag(color);
			} else if (type.equals("days")) {
				// These loops walk the arrays that onResume fills, so they need onResume to have
				// run first.
				for (int i = 0; i < dayViews.length; i++) {
					dayViews[i].setTextColor(color);
					dayViews[i].setTag(color);
				}
			} else if (type.equals("dates")) {
				for (int i = 0; i < dateViews.length; i++) {
					dateViews[i].setTextColor(color);
					dateViews[i].setTag(color);
				}
			} else if (type.equals("holidays")) {
				for (int i = 0; i < holidayViews.length; i++) {
					holidayViews[i].setTextColor(color);
					holidayViews[i].setTag(color);
				}
			} else if (type.equals("schedules")) {
				for (int i = 0; i < scheduleViews.length; i++) {
					scheduleViews[i].setTextColor(color);
					scheduleViews[i].setTag(color);
				}
			}
		} catch (Exception e) {
			// It is not a TextView so handle it as a LinearLayout
			LinearLayout l = (LinearLayout) view;
			String type = (String) l.getTag(R.string.widget_key_type);
			// scheduleTitleLayout and scheduleLayout have no type tag, so their taps land here.
			if (type == null) {
				// A single layout, so just color its background
				l.setBackgroundColor(color);
				l.setTag(color);
			} else if (type.equals("datebox")) {
				for (int i = 0; i < dateBoxes.length; i++) {
					// Example: i = 8 gives 1 and is recolored, while i = 13 gives 6 and i = 14
					// gives 0, so both keep their color; 30 of the 42 boxes change.
					if (i % 7 != 0 && i % 7 != 6) {
						// Sunday and Saturday boxes keep their color
						dateBoxes[i].setBackgroundColor(color);
						dateBoxes[i].setTag(color);
					}
				}
			} else if (type.equals("title")) {
				// The title group covers two layouts: dayLayout changes here even though only
				// titleLayout is clickable.
				titleLayout.setBackgroundColor(color);
				titleLayout.setTag(color);
				dayLayout.setBackgroundColor(color);
				dayLayout.setTag(color);
			}
		}
	}

	@Override
	protected void onResume() {
		// This runs on every resume, so the lookups, tags and new listener objects are redone each
		// time the page returns to the front.
		super.onResume();
		// get all the views
		titleLayout = (LinearLayout) findViewById(R.id.widget_title_layout);
		// This keyed tag routes titleLayout taps to the "title" branch of onItemAction.
		titleLayout.setTag(R.string.widget_key_type, "title");
		titleLayout.setOnClickListener(new Widget43TitleBackColorListener(this));

		dayLayout = (LinearLayout) findViewById(R.id.widget_day_layout);

		titleView = (TextView) findViewById(R.id.widget_title);
		titleView.setOnClickListener(new Widget43TitleColorListener(this));

		scheduleTitleLayout = (LinearLayout) findViewById(R.id.widget_schedule_title_layout);
		scheduleTitleLayout
				.setOnClickListener(new Widget43SchedulebarTitleBackColorListener(this));

		scheduleTitleView = (TextView) findViewById(R.id.widget_schedule_title);
		scheduleTitleView.setOnClickListener(new Widget43SchedulebarTitleColorListener(this));

		scheduleLayout = (LinearLayout) findViewById(R.id.widget_schedule_layout);
		scheduleLayout.setOnClickListener(new Widget43SchedulebarContentBackColorListener(this));

		scheduleView = (TextView) findViewById(R.id.widget_schedule);
		scheduleView.setOnClickListener(new Widget43SchedulebarContentColorListener(this));

		// Index k is bound to widget_dayKK_layout, so the array follows the grid row by row.
		dateBoxes[0] = (LinearLayout) findViewById(R.id.widget_day00_layout);
		dateBoxes[1] = (LinearLayout) findViewById(R.id.widget_day01_layout);
		dateBoxes[2] = (LinearLayout) findViewById(R.id.widget_day02_layout);
		dateBoxes[3] = (LinearLayout) findViewById(R.id.widget_day03_layout);
		dateBoxes[4] = (LinearLayout) findViewById(R.id.widget_day04_layout);
		dateBoxes[5] = (LinearLayout) findViewById(R.id.widget_day05_layout);
		dateBoxes[6] = (LinearLayout) findViewById(R.id.widget_day06_layout);
		dateBoxes[7] = (LinearLayout) findViewById(R.id.widget_day07_layout);
		dateBoxes[8] = (LinearLayout) findViewById(R.id.widget_day08_layout);
		dateBoxes[9] = (LinearLayout) findViewById(R.id.widget_day09_layout);
		dateBoxes[10] = (LinearLayout) findViewById(R.id.widget_day10_layout);
		dateBoxes[11] = (LinearLayout) findViewById(R.id.widget_day11_layout);
		dateBoxes[12] = (LinearLayout) findViewById(R.id.widget_day12_layout);
		dateBoxes[13] = (LinearLayout) findViewById(R.id.widget_day13_layout);
		dateBoxes[14] = (LinearLayout) findViewById(R.id.widget_day14_layout);
		dateBoxes[15] = (LinearLayout) findViewById(R.id.widget_day15_layout);
		dateBoxes[16] = (LinearLayout) findViewById(R.id.widget_day16_layout);
		dateBoxes[17] = (LinearLayout) findViewById(R.id.widget_day17_layout);
		dateBoxes[18] = (LinearLayout) findViewById(R.id.widget_day18_layout);
		dateBoxes[19] = (LinearLayout) findViewById(R.id.widget_day19_layout);
		dateBoxes[20] = (LinearLayout) findViewById(R.id.widget_day20_layout);
		dateBoxes[21] = (LinearLayout) findViewById(R.id.widget_day21_layout);
		dateBoxes[22] = (LinearLayout) findViewById(R.id.widget_day22_layout);
		dateBoxes[23] = (LinearLayout) findViewById(R.id.widget_day23_layout);
		dateBoxes[24] = (LinearLayout) findViewById(R.id.widget_day24_layout);
		dateBoxes[25] = (LinearLayout) findViewById(R.id.widget_day25_layout);
		dateBoxes[26] = (LinearLayout) findViewById(R.id.widget_day26_layout);
		dateBoxes[27] = (LinearLayout) findViewById(R.id.widget_day27_layout);
		dateBoxes[28] = (LinearLayout) findViewById(R.id.widget_day28_layout);
		dateBoxes[29] = (LinearLayout) findViewById(R.id.widget_day29_layout);
		dateBoxes[30] = (LinearLayout) findViewById(R.id.widget_day30_layout);
		dateBoxes[31] = (LinearLayout) findViewById(R.id.widget_day31_layout);
		dateBoxes[32] = (LinearLayout) findViewById(R.id.widget_day32_layout);
		dateBoxes[33] = (LinearLayout) findViewById(R.id.widget_day33_layout);
		dateBoxes[34] = (LinearLayout) findViewById(R.id.widget_day34_layout);
		dateBoxes[35] = (LinearLayout) findViewById(R.id.widget_day35_layout);
		dateBoxes[36] = (LinearLayout) findViewById(R.id.widget_day36_layout);
		dateBoxes[37] = (LinearLayout) findViewById(R.id.widget_day37_layout);
		dateBoxes[38] = (LinearLayout) findViewById(R.id.widget_day38_layout);
		dateBoxes[39] = (LinearLayout) findViewById(R.id.widget_day39_layout);
		dateBoxes[40] = (LinearLayout) findViewById(R.id.widget_day40_layout);
		dateBoxes[41] = (LinearLayout) findViewById(R.id.widget_day41_layout);

		// Every box shares the "datebox" tag, so a tap on any cell, even one in an edge column,
		// recolors the same 30 boxes.
		for (int i = 0; i < dateBoxes.length; i++) {
			dateBoxes[i].setTag(R.string.widget_key_type, "datebox");
			dateBoxes[i].setOnClickListener(new Widget43DateBackColorListener(this));
		}

		dayViews[0] = (TextView) findViewById(R.id.widget_day_day00);
		dayViews[1] = (TextView) findViewById(R.id.widget_day_day01);
		dayViews[2] = (TextView) findViewById(R.id.widget_day_day02);
		dayViews[3] = (TextView) findViewById(R.id.widget_day_day03);
		dayViews[4] = (TextView) findViewById(R.id.widget_day_day04);
		dayViews[5] = (TextView) findViewById(R.id.widget_day_day05);
		dayViews[6] = (TextView) findViewById(R.id.widget_day_day06);

		for (int i = 0; i < dayViews.length; i++) {
			dayViews[i].setTag(R.string.widget_key_type, "days");
			dayViews[i].setOnClickListener(new Widget43DayColorListener(this));
		}

		dateViews[0] = (TextView) findViewById(R.id.widget_date00);
		dateViews[1] = (TextView) findViewById(R.id.widget_date01);
		dateViews[2] = (TextView) findViewById(R.id.widget_date02);
		dateViews[3] = (TextView) findViewById(R.id.widget_date03);
		dateViews[4] = (TextView) findViewById(R.id.widget_date04);
		dateViews[5] = (TextView) findViewById(R.id.widget_date05);
		dateViews[6] = (TextView) findViewById(R.id.widget_date06);
		dateViews[7] = (TextView) findViewById(R.id.widget_date07);
		dateViews[8] = (TextView) findViewById(R.id.widget_date08);
		dateViews[9] = (TextView) findViewById(R.id.widget_date09);
		dateViews[10] = (TextView) findViewById(R.id.widget_date10);
		dateViews[11] = (TextView) findViewById(R.id.widget_date11);
		dateViews[12] = (TextView) findViewById(R.id.widget_date12);
		dateViews[13] = (TextView) findViewById(R.id.widget_date13);
		dateViews[14] = (TextView) findViewById(R.id.widget_date14);
		dateViews[15] = (TextView) findViewById(R.id.widget_date15);
		dateViews[16] = (TextView) findViewById(R.id.widget_date16);
		dateViews[17] = (TextView) findViewById(R.id.widget_date17);
		dateViews[18] = (TextView) findViewById(R.id.widget_date18);
		dateViews[19] = (TextView) findViewById(R.id.widget_date19);
		dateViews[20] = (TextView) findViewById(R.id.widget_date20);
		dateViews[21] = (TextView) findViewById(R.id.widget_date21);
		dateViews[22] = (TextView) findViewById(R.id.widget_date22);
		dateViews[23] = (TextView) findViewById(R.id.widget_date23);
		dateViews[24] = (TextView) findViewById(R.id.widget_date24);
		dateViews[25] = (TextView) findViewById(R.id.widget_date25);
		dateViews[26] = (TextView) findViewById(R.id.widget_date26);
		dateViews[27] = (TextView) findViewById(R.id.widget_date27);
		dateViews[28] = (TextView) findViewById(R.id.widget_date28);
		dateViews[29] = (TextView) findViewById(R.id.widget_date29);
		dateViews[30] = (TextView) findViewById(R.id.widget_date30);
		dateViews[31] = (TextView) findViewById(R.id.widget_date31);
		dateViews[32] = (TextView) findViewById(R.id.widget_date32);
		dateViews[33] = (TextView) findViewById(R.id.widget_date33);
		dateViews[34] = (TextView) findViewById(R.id.widget_date34);
		dateViews[35] = (TextView) findViewById(R.id.widget_date35);
		dateViews[36] = (TextView) findViewById(R.id.widget_date36);
		dateViews[37] = (TextView) findViewById(R.id.widget_date37);
		dateViews[38] = (TextView) findViewById(R.id.widget_date38);
		dateViews[39] = (TextView) findViewById(R.id.widget_date39);
		dateViews[40] = (TextView) findViewById(R.id.widget_date40);
		dateViews[41] = (TextView) findViewById(R.id.widget_date41);

		for (int i = 0; i < dateViews.length; i++) {
			dateViews[i].setTag(R.string.widget_key_type, "dates");
			dateViews[i].setOnClickListener(new Widget43DateColorListener(this));
		}

		// Holiday labels appear only in cells 00, 10 and 30 of the preview.
		holidayViews[0] = (TextView) findViewById(R.id.widget_day00_holiday);
		holidayViews[1] = (TextView) findViewById(R.id.widget_day10_holiday);
		holidayViews[2] = (TextView) findViewById(R.id.widget_day30_holiday);

		for (int i = 0; i < holidayViews.length; i++) {
			holidayViews[i].setTag(R.string.widget_key_type, "holidays");
			holidayViews[i].setOnClickListener(new Widget43HolidayColorListener(this));
		}

		// Schedule labels sit in cells 10, 26, 29 and 34, so cell 10 holds both a holiday and a
		// schedule label.
		scheduleViews[0] = (TextView) findViewById(R.id.widget_day10_schedule);
		scheduleViews[1] = (TextView) findViewById(R.id.widget_day26_schedule);
		scheduleViews[2] = (TextView) findViewById(R.id.widget_day29_schedule);
		scheduleViews[3] = (TextView) findViewById(R.id.widget_day34_schedule);

		for (int i = 0; i < scheduleViews.length; i++) {
			scheduleViews[i].setTag(R.string.widget_key_type, "schedules");
			scheduleViews[i].setOnClickListener(new Widget43ScheduleColorListener(this));
		}
	}
}
