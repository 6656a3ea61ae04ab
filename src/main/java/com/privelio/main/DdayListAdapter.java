/*
 * Adapter over the given list, whose entries are cast to DDayCalculator. getView reuses the
 * recycled row when one is given, shows the label and a signed day count, and tags the delete
 * button with the item so that DdayDeleteListener can find it.
 */
package com.privelio.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

//ListVIew Adapter
public final class DdayListAdapter extends BaseAdapter {
	private Context context = null;

	private ArrayList items;
	private DDayCalculator		listword;
	private LayoutInflater 	inflater = null;
	private TextView title;
	private TextView detail;
	private Button delete;
	private int layout;
	
	public DdayListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = R.layout.dday_configuration_dday_list;
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Ids are positions, so they shift after a delete.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			view = inflater.inflate(layout, parent, false);
		}
		
		// listword, title, detail and delete are overwritten on every call, so they refer only to
		// the row bound last.
		listword = (DDayCalculator) getItem(position);
		title = (TextView) view.findViewById(R.id.ddayconfig_dday_title);
		detail = (TextView) view.findViewById(R.id.ddayconfig_dday_detail);
		
		title.setText(listword.getLabel());
		
		String day = "";
		day += " D";
		// daysFromToday 3 gives " D+3", -5 gives " D-5", and 0 gives " D-0".
		day += listword.daysFromToday() <= 0 ? "-" : "+";
		day += Math.abs(listword.daysFromToday());
		detail.setText(day);
		
		delete = (Button) view.findViewById(R.id.dday_config_delete);
		delete.setTag(listword);
		delete.setOnClickListener(new DdayDeleteListener(this));
		
		return view;
	}
}
