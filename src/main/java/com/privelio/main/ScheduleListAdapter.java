/*
 * Turns each Duty in the given list into a schedule row. getView inflates or reuses the
 * todayinfo_schedule_list layout and reloads the row's date and time from the PriveLio_schedule
 * table in CalendarGlobals.database, looked up by the Duty's reminder id. It writes that date and
 * time into the Duty, then fills in the times, the alarm mark, the texts, the colors, the delete
 * and modify buttons and a saved painting preview. refreshData leaves the list alone and asks
 * PriveLio_TodayInfoActivity to rebuild its screen.
 */
package com.privelio.main;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.util.ArrayList;

public final class ScheduleListAdapter extends BaseAdapter implements Refreshable
{
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView alarmView;
	private TextView titleView;
	private TextView placeView;
	private TextView contentsView;
	private Button deleteButton;
	private Button modifyButton;
	ScheduleListAdapter self = this;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private int layoutResId;
	/**
	 * Each getView call overwrites this, so it holds the Duty of the row drawn last, not of any
	 * fixed row.
	 */
	Duty schedule;
	View itemView;

	/**
	 * items must hold Duty objects, since getView casts each one.
	 */
	public ScheduleListAdapter(Context context, ArrayList items)
	{
		this.context = context;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		this.items = items;
		this.layoutResId = R.layout.todayinfo_schedule_list;
	}

	/**
	 * Pads to two digits with a leading zero: 7 becomes "07", and 12 stays "12".
	 */
	private static String formatTwoDigits(int value)
	{
		return( (value < 10) ? ("0" + value) : ("" + value));
	}

	@Override
	public final void refreshData()
	{
		PriveLio_TodayInfoActivity.refreshTodayInfo();
	}

	@Override
	public final int getCount()
	{
		return(items.size());
	}

	@Override
	public final Object getItem(int position)
	{
		return(items.get(position));
	}

	@Override
	public final long getItemId(int position)
	{
		// Ids are just positions, so they change when items shift.
		return(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView;
		// Reuses a recycled row when the list supplies one; every view field below is set again,
		// so no data from an earlier row carries over.
		if (convertView == null)
			itemView = inflater.inflate(layoutResId, parent, false);
		else
			itemView = convertView;

		schedule = (Duty)getItem(position);

		SQLiteDatabase database = CalendarGlobals.database;
		int scheduleId = schedule.getReminder();
		// Each entry stays -1 when no row matches the id, and setDateTime then receives those -1
		// values.
		int[] dateTime = new int[]{-1, -1, -1, -1, -1};
		int _id, category, alarmOnOff, period, repetition, displayType, paintData, audioMemo;
		int year, month, date, hour, minute, second;
		String title, place, contents;
		double timeStamp, locX, locY;
			// Columns are read by position, so this code depends on the table's column order; only
			// year to minute (columns 11 to 15) reach the Duty.
			Cursor cursor = database.rawQuery("SELECT * FROM PriveLio_schedule WHERE id = " + scheduleId + ";", null);
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				_id = cursor.getInt(0);
				category = cursor.getInt(1);
				alarmOnOff = cursor.getInt(2);
				period = cursor.getInt(3);
				title = cursor.getString(4);
				place = cursor.getString(5);
				contents = cursor.getString(6);
				repetition = cursor.getInt(7);
				displayType = cursor.getInt(8);
				paintData = cursor.getInt(9);
				audioMemo = cursor.getInt(10);
				year = cursor.getInt(11);
				month = cursor.getInt(12);
				date = cursor.getInt(13);
				hour = cursor.getInt(14);
				minute = cursor.getInt(15);
				second = cursor.getInt(16);
				timeStamp = cursor.getDouble(17);
				locX = cursor.getDouble(18);
				locY = cursor.getDouble(19);
				dateTime[0] = year;
				dateTime[1] = month;
				dateTime[2] = date;
				dateTime[3] = hour;
				dateTime[4] = minute;
			}
			cursor.close();
			this.schedule.setDateTime(dateTime[0], dateTime[1], dateTime[2], dateTime[3], dateTime[4]);
		startTimeView = (TextView)itemView.findViewById(R.id.schedule_list_start_time);
		endTimeView = (TextView)itemView.findViewById(R.id.schedule_list_end_time);
		// A negative first entry marks an all-day item. Otherwise entries 0 to 3 are start hour,
		// start minute, end hour and end minute, so {9, 5, 10, 30} shows "09 : 05 ~ " and "10 :
		// 30".
		if (schedule.getTimeRange()[0] >= 0)
		{
			startTimeView.setText(formatTwoDigits(schedule.getTimeRange()[0]) + " : " + formatTwoDigits(schedule.getTimeRange()[1]) + " ~ ");
			endTimeView.setText(formatTwoDigits(schedule.getTimeRange()[2]) + " : " + formatTwoDigits(schedule.getTimeRange()[3]));
		}
		else
		{
			startTimeView.setText(CalendarGlobals.todayInfoActivity.getString(R.string.all_day_schedule));
			endTimeView.setText("");
		}
		alarmView = (TextView)itemView.findViewById(R.id.schedule_alarm_set);
		// The alarm label appears only when CalendarDatabase.scheduleExists reports the reminder
		// id.
		if (CalendarDatabase.scheduleExists(CalendarGlobals.database, schedule.getReminder()))
			alarmView.setText(CalendarGlobals.todayInfoActivity.getString(R.string.alarm_set));
		else
			alarmView.setText("");
		titleView = (TextView)itemView.findViewById(R.id.schedule_list_title);
		titleView.setText(schedule.getTitle());
		placeView = (TextView)itemView.findViewById(R.id.schedule_list_place);
		placeView.setText(schedule.getDescription());
		contentsView = (TextView)itemView.findViewById(R.id.schedule_list_contents);
		contentsView.setText(schedule.getMemo());
		// Pure white is shown as black. Other colors scale their float channels to 0-255, so 0.5
		// becomes (int)127.5 = 127.
		if (schedule.red == 1.0f && schedule.green == 1.0f && schedule.blue == 1.0f)
		{
			startTimeView.setTextColor(Color.parseColor("#000000"));
			endTimeView.setTextColor(Color.parseColor("#000000"));
			titleView.setTextColor(Color.parseColor("#000000"));
			placeView.setTextColor(Color.parseColor("#000000"));
			contentsView.setTextColor(Color.parseColor("#000000"));
		}
		else
		{
			startTimeView.setTextColor(Color.rgb((int)(schedule.red * 255), (int)(schedule.green * 255), (int)(schedule.blue * 255)));
			endTimeView.setTextColor(Color.rgb((int)(schedule.red * 255), (int)(schedule.green * 255), (int)(schedule.blue * 255)));
			titleView.setTextColor(Color.rgb((int)(schedule.red * 255), (int)(schedule.green * 255), (int)(schedule.blue * 255)));
			placeView.setTextColor(Color.rgb((int)(schedule.red * 255), (int)(schedule.green * 255), (int)(schedule.blue * 255)));
			contentsView.setTextColor(Color.rgb((int)(schedule.red * 255), (int)(schedule.green * 255), (int)(schedule.blue * 255)));
		}
		deleteButton = (Button)itemView.findViewById(R.id.schedule_list_delete_schedule);
		modifyButton = (Button)itemView.findViewById(R.id.schedule_list_modify_schedule);
		// The listeners receive only the adapter, so each row's Duty travels as the button's tag.
		deleteButton.setTag(schedule);
		modifyButton.setTag(schedule);
		deleteButton.setOnClickListener(new DeleteButtonListener(this));
		modifyButton.setOnClickListener(new EditButtonListener(this));

		ImageView paintView = (ImageView)itemView.findViewById(R.id.schedule_paint_view);
		// The name follows year_MM_DD_reminder_Painting, so month 3, day 7 and reminder 12 give
		// "<year>_03_07_12_Painting"; the PNG is read from the activity's files directory.
		String paintFileName = new StringBuilder().append(schedule.getDay().getYear()).append("_").append(formatTwoDigits(schedule.getDay().getMonth())).
												append("_").append(formatTwoDigits(schedule.getDay().getDay())).
												append("_").append(schedule.getReminder()).append("_Painting").toString();
		// Kept on the view under a resource-id key, which ties the file name to this row's image.
		paintView.setTag(R.string.schedule_paint_file, paintFileName);
		// Any exception while opening or reading the file, such as when no painting has been
		// saved, shows the pencil_color drawable instead.
		try
		{
			FileInputStream stream = new FileInputStream(CalendarGlobals.todayInfoActivity.getFilesDir() + "/" + paintFileName + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			paintView.setImageBitmap(bitmap);
		}
		catch (Exception exception)
		{
			paintView.setImageResource(R.drawable.pencil_color);
		}
		paintView.setOnClickListener(new PaintButtonListener(this));
		return(itemView);
	}
}
