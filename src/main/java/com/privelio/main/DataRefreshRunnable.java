package com.privelio.main;

final class DataRefreshRunnable implements Runnable {
	private ScheduleManager parent;

	DataRefreshRunnable(ScheduleManager day) {
		this.parent = day;
	}

	/**
	 * Runnable that tells CalendarGlobals.mainView its data changed so it redraws.
	 */
	@Override
	public final void run() {
		CalendarGlobals.mainView.notifyDataSetChanged();
	}
}
