package com.privelio.main;

final class PagePreloadRunnable2 implements Runnable {
	private CalendarRenderer activity;
	
	PagePreloadRunnable2(CalendarRenderer activity) {
		this.activity = activity;
	}
	
    @Override
	public final void run() {

      // Slots are 0-based: month m uses m - 1, and its neighbours use m - 2 and m. Setting loaded
      // first keeps each page from being refreshed twice.
      if (CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 1)].loaded != true)
      {
        CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 1)].loaded = true;
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth, true);
      }

      // January skips the previous month and December skips the next, which keeps the indexes
      // within 0 to 11.
      if ((CalendarGlobals.displayMonth - 2 >= 0) && (CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 2)].loaded != true))
      {
        CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 2)].loaded = true;
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth - 1, false);
      }

      if ((CalendarGlobals.displayMonth + 1 < 13) && (CalendarGlobals.monthPages[(CalendarGlobals.displayMonth + 0)].loaded != true))
      {
        CalendarGlobals.monthPages[(CalendarGlobals.displayMonth + 0)].loaded = true;
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth + 1, false);
      }
    }

}
