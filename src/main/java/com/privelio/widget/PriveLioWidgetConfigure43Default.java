/*
 * Runs a widget configuration page that shows a sample month calendar and recolors the parts the
 * user taps. onCreate records the widget id from the intent, reports cancelled by default and
 * gives this activity to Widget43DefaultSaveListener through the apply button. onResume looks up
 * the preview views, marks grouped ones with a type string under R.string.widget_key_type and
 * gives each view a Widget43Default listener built with this activity. onItemAction reads that
 * type tag to recolor one view or a whole group, and stores the color in each view's plain tag.
 * The view arrays are shared: onResume fills them and onItemAction walks them.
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
 * This is the same recoloring page as PriveLioWidgetConfigure43, but on
 * widget_42_configure_layout, with its own listener classes and without the schedule bar parts.
 */
public class PriveLioWidgetConfigure43Default extends Activity implements
		AdapterView.OnItemSelectedListener, ObjectActionCallback {

	/**
	 * The same object as this, passed to Widget43DefaultSaveListener so it can reach the page.
	 */
	PriveLioWidgetConfigure43Default activity = this;
	/**
	 * If the intent carries no extras this stays 0, which equals
	 * AppWidgetManager.INVALID_APPWIDGET_ID, so the page closes.
	 */
	int appWidgetId = 0;

	/**
	 * Cells are stored in id order, six rows of seven, so index % 7 is the column that
	 * onItemAction uses to skip the two edge columns.
	 */
	LinearLayout[] dateBoxes = new LinearLayout[42];
	TextView[] dayViews = new TextView[7];
	TextView[] dateViews = new TextView[42];
	TextView[] holidayViews = new TextView[3];
	/**
	 * Schedule labels are kept here even though this page has no schedule bar; their group is
	 * still recolored as a unit.
	 */
	TextView[] scheduleViews = new TextView[4];	
	TextView titleView;
	LinearLayout titleLayout;
	/**
	 * Never tagged or clickable; it changes color only together with titleLayout.
	 */
	private LinearLayout dayLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// when the user cancel out from the configuration page
		// widget will not be created
		super.onCreate(savedInstanceState);
		// Set before anything else so that backing out, or the finish() below, leaves the widget
		// uncreated.
		setResult(RESULT_CANCELED);
		setTitle("PriveLio Widget Configuration");
		setContentView(R.layout.widget_42_configure_layout);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Without the key the default INVALID_APPWIDGET_ID is returned, so the check below
			// then closes the page.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// if it is an invalid appWidgetId, close the configuration page
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// The rest of onCreate still runs after finish(), because finish() does not return
			// early.
			finish();
		}

		// widget configuration page's apply button
		Button applyButton = (Button) findViewById(R.id.widget_configuration_apply);
		applyButton
				.setOnClickListener(new Widget43DefaultSaveListener(activity));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Dispatches on the keyed type tag: a null tag recolors only the tapped view, and a known
	 * string recolors its whole array. Text views change text color and layouts change background
	 * color. The color also goes into each view's plain tag, which does not disturb the keyed type
	 * tag. A view that is neither a TextView nor a LinearLayout makes the second cast throw.
	 */
	@Override
	public final void onItemAction(final Object item, final int color) {
		View view = (View) item;
		// A LinearLayout fails the TextView cast with ClassCastException, which sends it into the
		// catch branch.
		try {
			// try handling as a TextView
			TextView v = (TextView) view;
			String type = (String) v.getTag(R.string.widget_key_type);
			// Of the TextViews given listeners in onResume, only titleView has no type tag.
			if (type == null) { // This is title text so just color it
				v.setTextColor(color);
				v.setTag(color);
			} else if (type.equals("days")) {
				// The group arrays are filled in onResume, which therefore has to run before any
				// tap is handled.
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
			// onResume tags every layout it makes clickable, so only a caller passing an untagged
			// layout reaches this path.
			if (type == null) {
				// A single layout, so just color its background
				l.setBackgroundColor(color);
				l.setTag(color);
			} else if (type.equals("datebox")) {
				for (int i = 0; i < dateBoxes.length; i++) {
					// Columns 0 and 6 are skipped. For example, i = 20 gives 6 and is left alone,
					// while i = 22 gives 1 and is recolored, so 30 boxes change in total.
					if (i % 7 != 0 && i % 7 != 6) {
						// Sunday and Saturday boxes keep their color
						dateBoxes[i].setBackgroundColor(color);
						dateBoxes[i].setTag(color);
					}
				}
			} else if (type.equals("title")) {	
				// One tap on the title bar also repaints the day-name row, so the two stay the
				// same color.
				titleLayout.setBackgroundColor(color);
				titleLayout.setTag(color);
				dayLayout.setBackgroundColor(color);
				dayLayout.setTag(color);
			}
		}
	}

	@Override
	protected void onResume() {
		// Repeated on every resume: the views are fetched again, retagged and given new listener
		// instances.
		super.onResume();
		// get all the views
		titleLayout = (LinearLayout) findViewById(R.id.widget_title_layout);
		// Without this tag a titleLayout tap would take the single-layout path and leave dayLayout
		// unchanged.
		titleLayout.setTag(R.string.widget_key_type, "title");
		titleLayout.setOnClickListener(new Widget43DefaultTitleBackColorListener(this));
		
		dayLayout = (LinearLayout) findViewById(R.id.widget_day_layout);	
		
		titleView = (TextView) findViewById(R.id.widget_title);
		titleView.setOnClickListener(new Widget43DefaultTitleColorListener(this));

		// widget_dayKK_layout goes to index KK, keeping array order equal to grid order.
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

		// All 42 boxes share one tag and listener type, so tapping any cell applies the same
		// five-column recolor.
		for (int i = 0; i < dateBoxes.length; i++) {
			dateBoxes[i].setTag(R.string.widget_key_type, "datebox");
			dateBoxes[i].setOnClickListener(new Widget43DefaultDateBackColorListener(this));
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
			dayViews[i].setOnClickListener(new Widget43DefaultDayColorListener(this));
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
			dateViews[i].setOnClickListener(new Widget43DefaultDateColorListener(this));
		}

		// Only cells 00, 10 and 30 of the preview carry holiday labels.
		holidayViews[0] = (TextView) findViewById(R.id.widget_day00_holiday);
		holidayViews[1] = (TextView) findViewById(R.id.widget_day10_holiday);
		holidayViews[2] = (TextView) findViewById(R.id.widget_day30_holiday);

		for (int i = 0; i < holidayViews.length; i++) {
			holidayViews[i].setTag(R.string.widget_key_type, "holidays");
			holidayViews[i].setOnClickListener(new Widget43DefaultHolidayColorListener(this));
		}

		// Four cells hold schedule labels, and cell 10 holds a holiday label as well.
		scheduleViews[0] = (TextView) findViewById(R.id.widget_day10_schedule);
		scheduleViews[1] = (TextView) findViewById(R.id.widget_day26_schedule);
		scheduleViews[2] = (TextView) findViewById(R.id.widget_day29_schedule);
		scheduleViews[3] = (TextView) findViewById(R.id.widget_day34_schedule);

		// Every schedule label gets the "schedules" type, so a tap on one recolors all four.
		for (int i = 0; i < scheduleViews.length; i++) {
			scheduleViews[i].setTag(R.string.widget_key_type, "schedules");
			scheduleViews[i].setOnClickListener(new Widget43DefaultScheduleColorListener(this));
		}
	}
}
