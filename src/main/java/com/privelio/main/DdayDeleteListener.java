/*
 * Deletes the d-day held in the clicked view's tag from CalendarGlobals.ddayList and from the
 * database by its event id, then refreshes the configuration list.
 */
package com.privelio.main;

import android.view.View;

final class DdayDeleteListener implements View.OnClickListener {

	private DdayListAdapter adapter;

	DdayDeleteListener(DdayListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View view) {
		final DDayCalculator delete = (DDayCalculator) view.getTag();

		CalendarGlobals.ddayList.remove(delete);
		CalendarDatabase.deleteDday(CalendarGlobals.database, delete.getEventId());
		CalendarGlobals.ddayConfigActivity.adapter.notifyDataSetChanged();
	}
}
