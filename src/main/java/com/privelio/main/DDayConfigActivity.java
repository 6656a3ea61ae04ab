/*
 * Shows the D-days from CalendarGlobals.ddayList in a ListView through a DdayListAdapter, and lets
 * the user add one or clear all from the options menu. The menu is rebuilt with item ids 0 and 1
 * each time it is prepared, and onOptionsItemSelected switches on those ids to build the matching
 * dialog. The add dialog's text fields are stored in fields so that DDayAddListener, built with
 * this activity, can reach them. onStart refreshes the adapter, and onResume shows a toast when
 * the list is empty.
 */
package com.privelio.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Lists the D-days held in CalendarGlobals.ddayList and offers add and clear-all through the options
 * menu.
 */
public class DDayConfigActivity extends Activity {

	private ListView listView;
	/**
	 * Built during field initialisation, before onCreate, with the application context.
	 * CalendarGlobals.appContext and CalendarGlobals.ddayList must be set before this activity is created.
	 */
	public DdayListAdapter adapter=new DdayListAdapter(CalendarGlobals.appContext, CalendarGlobals.ddayList);
	
	/**
	 * These point at the inputs of the most recent add dialog and are replaced each time that
	 * dialog opens.
	 */
	EditText titleEdit;
	EditText yearEdit;
	EditText monthEdit;
	EditText dateEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// String lookups and the dialog listeners go through CalendarGlobals.ddayConfigActivity, so it is
		// assigned first.
		CalendarGlobals.ddayConfigActivity=DDayConfigActivity.this;
				
		setContentView(R.layout.dday_configuration_activity);
		setTitle("D-Day configuration");

		listView = (ListView) this.findViewById(R.id.dday_config_listview);
        listView.setAdapter(adapter);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		// Ids here match the ids given in onPrepareOptionsMenu: 0 adds and 1 clears.
		case 0:
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(CalendarGlobals.ddayConfigActivity.getString(R.string.add_a_dday));
			
			View v=getLayoutInflater().inflate(R.layout.dday_add_dday_dialog, null);
			
			titleEdit=(EditText)v.findViewById(R.id.dday_title);
			
			yearEdit=(EditText)v.findViewById(R.id.dday_year);
			monthEdit=(EditText)v.findViewById(R.id.dday_month);
			dateEdit=(EditText)v.findViewById(R.id.dday_date);
			
			// setRawInputType asks for a numeric keyboard without changing the field's key
			// listener.
			yearEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			monthEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			dateEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			
			builder.setIcon(R.drawable.icon_privelio_bold);
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton(CalendarGlobals.ddayConfigActivity.getString(R.string.confirm), new DDayAddListener(this));
			builder.setNegativeButton(CalendarGlobals.ddayConfigActivity.getString(R.string.cancel), new DDayAddCancelListener(this)).setView(v).show();
			
			break;
		
		case 1:
			builder=new AlertDialog.Builder(this);
			builder.setMessage(CalendarGlobals.ddayConfigActivity.getString(R.string.are_you_sure));
			builder.setIcon(R.drawable.icon_privelio_bold);
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton(CalendarGlobals.ddayConfigActivity.getString(R.string.confirm), new DDayClearListener(this));
			builder.setNegativeButton(CalendarGlobals.ddayConfigActivity.getString(R.string.cancel), new DDayCancelListener(this)).show();
			
			break;
		}

		// Returns false for both items and for any other id.
		return false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// This runs each time the menu is about to show, so it is cleared first; without that,
		// both items would be added again on every opening.
		menu.clear();
		menu.add(0, 0, 0, CalendarGlobals.ddayConfigActivity.getString(R.string.add_a_dday)).setIcon(android.R.drawable.ic_input_add);
		menu.add(0, 1, 0, CalendarGlobals.ddayConfigActivity.getString(R.string.clear_all_ddays)).setIcon(android.R.drawable.ic_delete);
		
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The check reads the shared list directly, not the adapter.
		if(CalendarGlobals.ddayList.size()==0){
			CalendarGlobals.showLongToast(CalendarGlobals.ddayConfigActivity.getString(R.string.no_dday_has_been_set));
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
        // The adapter is notified on every start, so entries changed while the screen was stopped
        // appear.
        adapter.notifyDataSetChanged();
	}
}
