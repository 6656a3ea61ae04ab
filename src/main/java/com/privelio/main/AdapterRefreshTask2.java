package com.privelio.main;

/**
 * Runnable that tells CalendarGlobals.mainView its data changed so it redraws.
 */
final class AdapterRefreshTask2 implements Runnable {
	private SaveDutyListener2 activity;

	AdapterRefreshTask2(SaveDutyListener2 paramConfigActivity) {
		this.activity = paramConfigActivity;
	}

	@Override
	public final void run() {
		CalendarGlobals.mainView.notifyDataSetChanged();
	}
}
