/*
 * Binds a list of Duty objects to dutylist rows for a list view. The list is held by reference,
 * not copied, so changes made to it later are seen by the next getCount and getView. Each getView
 * recycles or inflates a row and then sets its text and colour from the Duty and the shared
 * CalendarGlobals styling.
 */
package com.privelio.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists Duty objects one per row: the start time or "[All day]", then the title, coloured by the
 * Duty.
 */
public final class TodoListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int layoutId;
	/**
	 * The list is raw, and getView casts every element to Duty, so an element of another type
	 * throws ClassCastException.
	 */
	private ArrayList duties;
	/**
	 * Holds only the title view of the most recently bound row, because each getView call
	 * overwrites it.
	 */
	private TextView nameView;

	public TodoListAdapter(Context context, ArrayList duties) {
		this.context = context;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = ((LayoutInflater) this.context
				.getSystemService("layout_inflater"));
		this.duties = duties;
		this.layoutId = R.layout.dutylist;
	}

	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private static String formatTwoDigits(int value) {
		return value < 10 ? "0" + value : new StringBuilder()
				.append(value).toString();
	}

	@Override
	public final int getCount() {
		return this.duties.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.duties.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View itemView = convertView;
		// Reuses the recycled row when one is given and inflates only when there is none.
		if (itemView == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it, and the list view attaches the row itself.
			itemView = this.inflater.inflate(this.layoutId, parent,
					false);
		}
		Duty duty = (Duty) getItem(position);
		// Looked up on every call, recycled rows included, because no view holder is cached.
		this.nameView = ((TextView) itemView.findViewById(R.id.dutyname));
		// All 1.0 is the Duty default, so it counts as "no colour" and smallTodoColor is used
		// instead.
		if ((duty.red == 1.0F) && (duty.green == 1.0F)
				&& (duty.blue == 1.0F)) {
			this.nameView.setTextColor(CalendarGlobals.smallTodoColor);
		} else {
			// Scales 0–1 to 0–255; for example, 0.5 gives 127.
			this.nameView.setTextColor(Color.rgb(
					(int) (duty.red * 255.0F),
					(int) (duty.green * 255.0F),
					(int) (duty.blue * 255.0F)));
		}
		if (CalendarGlobals.smallTodoShadow) {
			// -16777216 is opaque black (0xFF000000).
			this.nameView.setShadowLayer(1.0F, 1.5F, 1.5F, -16777216);
		}
		// A startHour below 0 (the default -1) means no time. For example, 9:05 shows as "[09 :
		// 05] title".
		if (duty.getTimeRange()[0] >= 0) {
			this.nameView.setText("["
					+ formatTwoDigits(duty.getTimeRange()[0])
					+ " : "
					+ formatTwoDigits(duty.getTimeRange()[1])
					+ "] "
					+ duty.getTitle());
		} else {
			// The label is a literal string, not a string resource.
			this.nameView.setText("[All day] " + duty.getTitle());
		}
		return itemView;
	}
}
