/*
 * Configuration screen for an app widget. It reads the widget id from the launching intent and
 * finishes if the id is missing. It lets the user tap text and layout previews to pick colors.
 * onItemAction applies each picked color to the tapped view and records it in that view's tag, and
 * the apply button is wired to a save listener.
 */
package com.privelio.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privelio.main.ObjectActionCallback;
import com.privelio.main.R;

public class PriveLioWidgetConfigure41 extends Activity implements AdapterView.OnItemSelectedListener, ObjectActionCallback {
	PriveLioWidgetConfigure41 self;
	int	widgetId;
	ImageView	weatherImage;
	TextView	todayInfo, todayInfo2, schedulesText;
	LinearLayout	leftBackground, schedulesBackground;

	@Override
	public final void onItemAction(Object item, int selectedColor){
		// A ClassCastException from the TextView cast sends any other view to the LinearLayout
		// branch; a view of neither type throws from that second cast.
		View view = (View)item;
		// Text views take the color as text color, layouts as background
		try{
			TextView tv = (TextView)view;
			tv.setTextColor(selectedColor);
			tv.setTag(selectedColor);
		}catch (Exception e) {
			LinearLayout ll = (LinearLayout)view;
			ll.setBackgroundColor(selectedColor);
			ll.setTag(selectedColor);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;

		// Set first so that leaving the screen before applying reports a cancelled configuration
		// to the widget host.
		setResult(RESULT_CANCELED);
		setTitle("PriveLio Widget Configuration");
		setContentView(R.layout.widget_41_configure_layout);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// Without extras, widgetId keeps its default 0, which equals INVALID_APPWIDGET_ID, so the
		// screen finishes.
		if (extras != null){
			widgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
			finish();
		}
		Button b = (Button)findViewById(R.id.widget_41_apply);
		b.setOnClickListener(new Widget41SaveListener(this));

	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView parent){
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Views are looked up again and their color listeners set on each resume.
		weatherImage = (ImageView)findViewById(R.id.widget_41_weather_image);
		todayInfo = (TextView)findViewById(R.id.widget_41_today_info);
		todayInfo2 = (TextView)findViewById(R.id.widget_41_today_info2);
		schedulesText = (TextView)findViewById(R.id.widget_41_schedules);
		leftBackground = (LinearLayout)findViewById(R.id.widget_41_leftside_background);
		schedulesBackground = (LinearLayout)findViewById(R.id.widget_41_schedules_background);

		todayInfo.setOnClickListener(new Widget41TodayInfoColorListener(this));
		todayInfo2.setOnClickListener(new Widget41TodayInfo2ColorListener(this));
		schedulesText.setOnClickListener(new Widget41SchedulesColorListener(this));
		leftBackground.setOnClickListener(new Widget41LeftsideBackgroundColorListener(this));
		schedulesBackground.setOnClickListener(new Widget41SchedulesBackgroundColorListener(this));
	}

}
