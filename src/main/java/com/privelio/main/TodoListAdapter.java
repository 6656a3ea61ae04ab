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
	private ArrayList duties;
	private TextView nameView;

	public TodoListAdapter(Context paramContext, ArrayList paramArrayList) {
		this.context = paramContext;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService("layout_inflater"));
		this.duties = paramArrayList;
		this.layoutId = R.layout.dutylist;
	}

	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private static String formatTwoDigits(int paramInt) {
		return paramInt < 10 ? "0" + paramInt : new StringBuilder()
				.append(paramInt).toString();
	}

	@Override
	public final int getCount() {
		return this.duties.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.duties.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View localView = paramView;
		// Reuses the recycled row when one is given and inflates only when there is none.
		if (localView == null) {
			localView = this.inflater.inflate(this.layoutId, paramViewGroup,
					false);
		}
		Duty localDuty = (Duty) getItem(paramInt);
		this.nameView = ((TextView) localView.findViewById(R.id.dutyname));
		// All 1.0 is the Duty default, so it counts as "no colour" and birthdayColor is used
		// instead.
		if ((localDuty.red == 1.0F) && (localDuty.green == 1.0F)
				&& (localDuty.blue == 1.0F)) {
			this.nameView.setTextColor(CalendarGlobals.birthdayColor);
		} else {
			// Scales 0–1 to 0–255; for example, 0.5 gives 127.
			this.nameView.setTextColor(Color.rgb(
					(int) (localDuty.red * 255.0F),
					(int) (localDuty.green * 255.0F),
					(int) (localDuty.blue * 255.0F)));
		}
		if (CalendarGlobals.showBirthdayIcon) {
			// -16777216 is opaque black (0xFF000000).
			this.nameView.setShadowLayer(1.0F, 1.5F, 1.5F, -16777216);
		}
		// A startHour below 0 (the default -1) means no time. For example, 9:05 shows as "[09 :
		// 05] title".
		if (localDuty.getTimeRange()[0] >= 0) {
			this.nameView.setText("["
					+ formatTwoDigits(localDuty.getTimeRange()[0])
					+ " : "
					+ formatTwoDigits(localDuty.getTimeRange()[1])
					+ "] "
					+ localDuty.getTitle());
		} else {
			this.nameView.setText("[All day] " + localDuty.getTitle());
		}
		return localView;
	}
}
