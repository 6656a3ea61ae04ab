/*
 * Confirms a start time by reading hour, minute and AM/PM text from the picker's labels,
 * converting them to minutes since midnight and checking the result against the stored end time.
 * If the time passes, it stores the start and relabels the start button; otherwise it shows a
 * toast.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class TimeSetConfirmListener implements DialogInterface.OnClickListener{

	private StartTimeClickListener picker;
	
	TimeSetConfirmListener(StartTimeClickListener picker){
		this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String hour = ("" + picker.owner.summaryLabel.getText()).substring(0, 2);
        String min = ("" + picker.owner.detailLabel.getText()).substring(0, 2);
        String sec = "" + picker.owner.extraButtonG.getText();
        
        
        int iStartHour = Integer.parseInt(hour);
        int iStartMinute= Integer.parseInt(min);
        
        // Any text other than AM adds 12 hours, so 03:15 PM gives (3+12)*60+15 = 915.
        int startTimeTick = (iStartHour + (sec.equals(picker.owner.activity.getString(R.string.am)) ? 0 : 12))*60 + iStartMinute;
        
        int endTimeTick = (picker.owner.endTime[0] + picker.owner.endTime[2]*12)*60 + picker.owner.endTime[1];
        
        // A negative end hour means no end time is set, so any start passes.
        if(picker.owner.endTime[0] < 0 || startTimeTick <= endTimeTick){
        	picker.owner.startTime[0] = Integer.parseInt(hour);
	        picker.owner.startTime[1] = Integer.parseInt(min);
	        picker.owner.startTime[2] = sec.equals(picker.owner.activity.getString(R.string.am)) ? 0 : 1;

	        String timeString = "";
	        timeString += sec + hour + ":" + min;
	        
	        picker.owner.startTimeButton.setText(timeString);
        }
        else
        	CalendarGlobals.showShortToast("Start time should be earlier than the end time");
        
	}

}
