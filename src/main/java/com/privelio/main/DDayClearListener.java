/*
 * Deletes the table row of each listed D-day by its event id, then empties
 * CalendarGlobals.ddayList and refreshes the activity's adapter.
 */
package com.privelio.main;

import android.content.DialogInterface;

final class DDayClearListener implements DialogInterface.OnClickListener
{
	private DDayConfigActivity ddayActivity;
	
	DDayClearListener(DDayConfigActivity ddayActivity)
	{
		this.ddayActivity = ddayActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		for (int i = 0; i < CalendarGlobals.ddayList.size(); i ++) {
			DDayCalculator dCal = (DDayCalculator)CalendarGlobals.ddayList.get(i);
			CalendarDatabase.deleteDday(CalendarGlobals.database, dCal.getEventId());
		}
		CalendarGlobals.ddayList.clear();
		ddayActivity.adapter.notifyDataSetChanged();
	}
}
