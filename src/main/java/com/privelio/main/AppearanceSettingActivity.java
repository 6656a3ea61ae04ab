/*
 * Edits appearance settings kept in static CalendarGlobals fields through a preference screen.
 * onResume makes this activity the click listener for every preference and copies the shadow flags
 * into the checkboxes. onPreferenceClick then switches on the preference key: it sets shadow flags
 * directly or opens a size, colour, transparency or reset dialog. The dialogs share state through
 * instance fields. key records which preference opened the dialog, exampleText is the live preview
 * and seekBar holds the transparency value. The confirm listeners read these fields only when they
 * are pressed, so a dialog opened later overwrites what an earlier one would save.
 */
package com.privelio.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Edits appearance values held in CalendarGlobals. Each preference key maps to one CalendarGlobals field, and
 * most changes are written with CalendarGlobals.saveSettingToFile.
 */
public class AppearanceSettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener{

	/**
	 * Same object as this, assigned in onCreate; the inner listener classes use it for strings,
	 * dialog builders and finish().
	 */
	AppearanceSettingActivity activity;
	/**
	 * Preview view of whichever size or transparency dialog was built last; it is reassigned each
	 * time a dialog is inflated, and every listener returns early while it is still null.
	 */
	TextView exampleText;
	
	/**
	 * The size being edited lives in the preview's tag; the plus and minus listeners change the
	 * tag and FontSizeConfirmListener parses it back into the CalendarGlobals field chosen by key.
	 */
	private void showFontSizeDialog(int currSize, String key) {
		
		// Stored so FontSizeConfirmListener can tell which of the four size fields to write.
		this.key = key;
		
		LayoutInflater inflater = getLayoutInflater();
	    View settingDialogView = inflater.inflate(R.layout.font_size_dialog, null);
	    exampleText = (TextView) settingDialogView.findViewById(R.id.font_size_dialog_example);
	    plusButton = (Button) settingDialogView.findViewById(R.id.font_size_plus);
	    minusButton = (Button) settingDialogView.findViewById(R.id.font_size_minus);
		// The tag is the only record of the chosen size: starting at 14, two plus clicks leave tag
		// 16, and confirming writes 16.
		exampleText.setTag(currSize);
		exampleText.setTextSize(currSize);
		exampleText.setText(activity.getString(R.string.text_size) + currSize);
		
		plusButton.setOnClickListener(new TextSizeIncrementListener());
		minusButton.setOnClickListener(new TextSizeDecrementListener());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);			
		builder.setTitle(activity.getString(R.string.choose_font_size));
		builder.setIcon(R.drawable.icon_privelio_bold);
		builder.setPositiveButton(
				activity.getString(R.string.confirm), 
				new FontSizeConfirmListener() 
				);

		// Cancel only dismisses; sizes reach CalendarGlobals only through the confirm listener, so
		// nothing changes.
		builder.setNegativeButton(
				activity.getString(R.string.cancel), 
				new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}
				)
			.setView(settingDialogView)
			.show();
			
	}
	
	/**
	 * Key of the preference that opened the current dialog; read when a confirm or colour callback
	 * fires, not when the dialog is created.
	 */
	String key;
	
	/**
	 * Assigned only in the transparency branch of onPreferenceClick and read by
	 * TransparencyConfirmListener.
	 */
	SeekBar seekBar;

	/**
	 * ColorSelectedListener writes the picked colour straight into CalendarGlobals without calling
	 * saveSettingToFile.
	 */
	private void showColorDialog(Integer currColor, String key) {

		// Must be set before the dialog shows, because ColorSelectedListener routes the colour by
		// this field when the user picks one.
		this.key = key;

		ColorPickerDialog dialog = new ColorPickerDialog(
				this,
				new ColorSelectedListener(),
				currColor
				);

		dialog.show();
	}
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		// onResume calls methods on every findPreference result, so each key it looks up must be
		// declared in this resource.
		addPreferencesFromResource(R.xml.appearance_setting_preference_activity);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		
		if (key.equals("set_title_size")) {
			showFontSizeDialog(CalendarGlobals.monthSize, key);
		}
		else if (key.equals("set_title_color")) {
			showColorDialog(CalendarGlobals.defaultColor, key);
		}
		else if (key.equals("check_title_shadow")) {
			// The checkbox has already toggled when this listener runs, so isChecked() returns the
			// new state. This branch sets only the in-memory flag.
			CheckBoxPreference shadowPreference = (CheckBoxPreference) this.findPreference("check_title_shadow");
			
			if (shadowPreference.isChecked()) {
				CalendarGlobals.monthShadow = true;
			}
			else {
				CalendarGlobals.monthShadow = false;
			}
		}
		else if (key.equals("set_day_color")) {
			showColorDialog(CalendarGlobals.dayColor, key);
		}
		else if (key.equals("check_day_shadow")) {
			CheckBoxPreference shadowPreference = (CheckBoxPreference) this.findPreference("check_day_shadow");
			
			if (shadowPreference.isChecked()) {
				CalendarGlobals.dayShadow = true;
			}
			else {
				CalendarGlobals.dayShadow = false;
			}
		}
		else if (key.equals("set_date_size")) {
			showFontSizeDialog(CalendarGlobals.textSize, key);
		}
		else if (key.equals("set_date_color")) {
			showColorDialog(CalendarGlobals.textColorId, key);
		}
		else if (key.equals("check_date_shadow")) {
			CheckBoxPreference shadowPreference = (CheckBoxPreference) this.findPreference("check_date_shadow");
			
			if (shadowPreference.isChecked()) {
				CalendarGlobals.dateShadow = true;
			}
			else {
				CalendarGlobals.dateShadow = false;
			}
		}
		else if (key.equals("set_schedule_size")) {
			showFontSizeDialog(CalendarGlobals.favoriteSize, key);
		}
		else if (key.equals("set_schedule_color")) {
			showColorDialog(CalendarGlobals.highlightColor, key);
		}
		else if (key.equals("check_schedule_shadow")) {
			// This checkbox is stored in showHighlight, not in a field with "shadow" in its name.
			CheckBoxPreference shadowPreference = (CheckBoxPreference) this.findPreference("check_schedule_shadow");
			
			if (shadowPreference.isChecked()) {
				CalendarGlobals.showHighlight = true;
			}
			else {
				CalendarGlobals.showHighlight = false;
			}
		}
		else if (key.equals("set_birthday_charactor")) {
			// nothing to do for this preference
		}
		else if (key.equals("set_birthday_color")) {
			showColorDialog(CalendarGlobals.favoriteColor, key);
		}
		else if (key.equals("set_daybox_transparency")) {
			// Alpha is a float from 0 to 1 and the seek bar runs from 0 to 100, so an alpha of
			// 0.35 opens the bar at 35.
			float currAlpha = CalendarGlobals.highlightAlpha;
			
			this.key = key;
			
			LayoutInflater inflater = getLayoutInflater();
		    View settingDialogView = inflater.inflate(R.layout.transparent_select_dialog, null);
		    exampleText = (TextView) settingDialogView.findViewById(R.id.transparent_example);
		    seekBar = (SeekBar) settingDialogView.findViewById(R.id.transparent_seek_bak);
		    
		    seekBar.setMax(100);
		    
		    // The cast truncates, so an alpha of 0.357 shows as 35.
		    seekBar.setProgress((int)(currAlpha * 100));
		    // This listener only updates the preview text; the value is read from seekBar when
		    // confirm is pressed.
		    seekBar.setOnSeekBarChangeListener(new TransparencyProgressListener());
		    
			AlertDialog.Builder builder = new AlertDialog.Builder(this);			
			builder.setTitle(activity.getString(R.string.choose_transparency));
			builder.setIcon(R.drawable.icon_privelio_bold);
			builder.setPositiveButton(
					activity.getString(R.string.confirm), 
					new TransparencyConfirmListener() 
					);

			builder.setNegativeButton(
					activity.getString(R.string.cancel), 
					new AppearanceDismissListener() 
					)
				.setView(settingDialogView)
				.show();
		}
		else if (key.equals("set_daybox_color")) {
			showColorDialog(CalendarGlobals.boxColor, key);
		}
		else if (key.equals("set_upcoming_size")) {
			showFontSizeDialog(CalendarGlobals.smallTodoSize, key);
		}
		else if (key.equals("set_upcoming_color")) {
			showColorDialog(CalendarGlobals.smallTodoColor, key);
		}
		else if (key.equals("check_upcoming_shadow")) {
			CheckBoxPreference shadowPreference = (CheckBoxPreference) this.findPreference("check_upcoming_shadow");
			
			if (shadowPreference.isChecked()) {
				CalendarGlobals.smallTodoShadow = true;
			}
			else {
				CalendarGlobals.smallTodoShadow = false;
			}
		}	
		else if (key.equals("set_default")) {
			
	    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);					
			builder.setTitle(activity.getString(R.string.are_you_sure));
	    	builder.setIcon(R.drawable.icon_privelio_bold);
	    	builder.setPositiveButton(
	    			activity.getString(R.string.confirm), 
	    			new ResetDefaultsListener() 
	    			);

			builder.setNegativeButton(
					activity.getString(R.string.cancel), 
					new ResetDefaultCancelListener() 
					).show();
		}
			
		// Returns false, which reports the click as not handled by this listener.
		return false;
	}
	
	
	/**
	 * The tag is boxed by setTag, so the listener parses its string form, adds one, and writes the
	 * new size to the tag, the preview size and the label.
	 */
	class TextSizeIncrementListener implements View.OnClickListener {
		
		public void onClick(View v) {
			if(exampleText==null)
				return;
			int newSize = Integer.parseInt(exampleText.getTag().toString());
			newSize+=1;
			
			exampleText.setTextSize(newSize);
			exampleText.setTag(newSize);
			exampleText.setText(activity.getString(R.string.text_size) + newSize);
			
		}
	}
	
	
	class TextSizeDecrementListener implements View.OnClickListener {
		
		public void onClick(View v) {
			if(exampleText==null)
				return;
			int newSize = Integer.parseInt(exampleText.getTag().toString());
			newSize-=1;
			
			exampleText.setTextSize(newSize);
			exampleText.setTag(newSize);
			exampleText.setText(activity.getString(R.string.text_size) + newSize);
		}
	}
	
	/**
	 * Assigned in showFontSizeDialog each time the size dialog is built.
	 */
	private Button plusButton;
	private Button minusButton;
	/**
	 * Copies the tagged size into the field matching key, saves all settings, then shows a restart
	 * notice whose confirm button finishes the activity.
	 */
	class FontSizeConfirmListener implements AlertDialog.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			
			if(exampleText==null)
				return;
			
			exampleText.setText(
					activity.getString(R.string.text_size) + exampleText.getTag()
					);

			String key = AppearanceSettingActivity.this.key;
			dialog.dismiss();
			
			// A key outside these four leaves every size unchanged, but the settings are still
			// saved below.
			if ( key.equals("set_title_size") ) {
				CalendarGlobals.monthSize = Integer.parseInt(exampleText.getTag().toString());
			}
			else if ( key.equals("set_date_size") ) {
				CalendarGlobals.textSize = Integer.parseInt(exampleText.getTag().toString());
		
			}
			else if ( key.equals("set_schedule_size") ) {
				CalendarGlobals.favoriteSize = Integer.parseInt(exampleText.getTag().toString());
			}
			else if ( key.equals("set_upcoming_size") ) { 
				CalendarGlobals.smallTodoSize = Integer.parseInt(exampleText.getTag().toString());
			}

			AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(activity);
			confirmBuilder.setTitle("");

			String message = "";
			message+=(activity.getString(R.string.restart_app_soon));

			confirmBuilder.setMessage(message);

			// The save happens before the notice is shown, so the new size is stored even if that
			// notice is never confirmed.
			CalendarGlobals.saveSettingToFile();
			confirmBuilder.setIcon(R.drawable.icon_privelio_bold);
			confirmBuilder.setPositiveButton(
					activity.getString(R.string.confirm), 
					new AppearanceConfirmListener() 
					);

			confirmBuilder.show();
		}

	}
	
	
	/**
	 * While dragging, the preview shows the bare number; at the start and end of a touch it adds a
	 * percent sign.
	 */
	class TransparencyProgressListener implements SeekBar.OnSeekBarChangeListener{

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			if(exampleText==null)
				return;
			exampleText.setText(""+progress);
			
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			if(exampleText==null)
				return;
			exampleText.setText(""+seekBar.getProgress()+"%");
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			if(exampleText==null)
				return;
			exampleText.setText(""+seekBar.getProgress()+"%");
			
		}
		
	}
	
	class TransparencyConfirmListener implements AlertDialog.OnClickListener {
		
		public void onClick(DialogInterface dialog, int which) {
			
			// Converts progress back to alpha, so progress 35 gives 0.35f.
			CalendarGlobals.highlightAlpha = (float)((float)seekBar.getProgress()/100.0f);
			CalendarGlobals.saveSettingToFile();
			
		}
	}
	
	class AppearanceDismissListener implements DialogInterface.OnClickListener {
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
		}
	}
	
	
	
	/**
	 * Writes the picked colour into the CalendarGlobals field matching key; any other key leaves
	 * all colours unchanged.
	 */
	class ColorSelectedListener implements IntSelectionCallback {
		public void onSelected(int color) {
			
			String key = AppearanceSettingActivity.this.key;
									
			if ( key.equals("set_title_color") ) {
				CalendarGlobals.defaultColor = color;
			}
			else if ( key.equals("set_day_color") ) {
				CalendarGlobals.dayColor = color;
			}
			else if ( key.equals("set_date_color") ) {
				CalendarGlobals.textColorId = color;
			}
			else if ( key.equals("set_schedule_color") ) {
				CalendarGlobals.highlightColor = color;
			}
			else if ( key.equals("set_birthday_color") ) {
				CalendarGlobals.favoriteColor = color;
			}
			else if ( key.equals("set_daybox_color") ) {
				CalendarGlobals.boxColor = color;
			}
			else if ( key.equals("set_upcoming_color") ) { 
				CalendarGlobals.smallTodoColor = color;
			}			
		}	    
	}
	
	
	/**
	 * Closes the settings screen once the user acknowledges the restart notice.
	 */
	class AppearanceConfirmListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			activity.finish();
		}
	}
	
	
	class ResetDefaultsListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
						
			Toast.makeText( 
				activity,
				"Default settings will be loaded.", 
				Toast.LENGTH_SHORT
			).show();
			
			// The reset must come before the save so that the defaults, not the old values, are
			// the ones written.
			CalendarGlobals.resetDefaultSetting();
			CalendarGlobals.saveSettingToFile();
			
			activity.finish();
		}
	}
	
	
	class ResetDefaultCancelListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
		}
	}
	
	
	@Override
	protected void onResume() {
		// Listeners are re-registered and the checkbox states are reloaded from CalendarGlobals on every
		// resume, so the screen reflects changes made while it was hidden.
		super.onResume();
		
		findPreference("set_title_size").setOnPreferenceClickListener(this);
		findPreference("set_title_color").setOnPreferenceClickListener(this);
		// The cast requires that this key be declared as a CheckBoxPreference in the XML resource;
		// the same holds for each shadow checkbox below.
		CheckBoxPreference titleShadowPreference = (CheckBoxPreference) this.findPreference("check_title_shadow");
		titleShadowPreference.setOnPreferenceClickListener(this);
		titleShadowPreference.setChecked(CalendarGlobals.monthShadow);

		findPreference("set_day_color").setOnPreferenceClickListener(this);
		CheckBoxPreference dayShadowPreference = (CheckBoxPreference) this.findPreference("check_day_shadow");
		dayShadowPreference.setOnPreferenceClickListener(this);
		dayShadowPreference.setChecked(CalendarGlobals.dayShadow);
		findPreference("set_date_size").setOnPreferenceClickListener(this);
		findPreference("set_date_color").setOnPreferenceClickListener(this);
		CheckBoxPreference dateShadowPreference = (CheckBoxPreference) this.findPreference("check_date_shadow");
		dateShadowPreference.setOnPreferenceClickListener(this);
		dateShadowPreference.setChecked(CalendarGlobals.dateShadow);

		findPreference("set_schedule_size").setOnPreferenceClickListener(this);
		findPreference("set_schedule_color").setOnPreferenceClickListener(this);
		CheckBoxPreference scheduleShadowPreference = (CheckBoxPreference) this.findPreference("check_schedule_shadow");
		scheduleShadowPreference.setOnPreferenceClickListener(this);
		scheduleShadowPreference.setChecked(CalendarGlobals.showHighlight);

		findPreference("set_birthday_charactor").setOnPreferenceClickListener(this);
		findPreference("set_birthday_color").setOnPreferenceClickListener(this);

		findPreference("set_daybox_transparency").setOnPreferenceClickListener(this);
		findPreference("set_daybox_color").setOnPreferenceClickListener(this);

		findPreference("set_upcoming_size").setOnPreferenceClickListener(this);
		findPreference("set_upcoming_color").setOnPreferenceClickListener(this);
		CheckBoxPreference upcomingShadowPreference = (CheckBoxPreference) this.findPreference("check_upcoming_shadow");
		upcomingShadowPreference.setOnPreferenceClickListener(this);
		upcomingShadowPreference.setChecked(CalendarGlobals.smallTodoShadow);

		findPreference("set_default").setOnPreferenceClickListener(this);
	}
	
	/**
	 * Only calls the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

}
