package com.privelio.main;

/**
 * Runnable that tells CalendarGlobals.mainView its data changed so it redraws.
 */
final class AdapterRefreshTask3 implements Runnable {
	private SaveDutyListener2 activity;

	AdapterRefreshTask3(SaveDutyListener2 paramConfigActivity) {
		this.activity = paramConfigActivity;
	}

	@Override
	public final void run() {
		CalendarGlobals.mainView.notifyDataSetChanged();
	}
}
