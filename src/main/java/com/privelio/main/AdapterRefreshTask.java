package com.privelio.main;

/**
 * Runnable that tells CalendarGlobals.mainView its data changed so it redraws.
 */
final class AdapterRefreshTask implements Runnable {
	private AddDutySaveListener listener;

	AdapterRefreshTask(AddDutySaveListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		CalendarGlobals.mainView.notifyDataSetChanged();
	}
}
