/*
 * Refreshes the displayed month and its two neighbours, using each monthPages entry's loaded flag
 * so a month is refreshed at most once until the flag is cleared.
 */
package com.privelio.main;

final class PagePreloadRunnable implements Runnable {
	private CalendarRenderer renderer;
	
	PagePreloadRunnable(CalendarRenderer renderer) {
		this.renderer = renderer;
	}
	
    @Override
	public final void run() {

      // monthPages is indexed from zero and displayMonth from one, so index displayMonth - 1 is
      // the current month; only it is refreshed with true.
      if (CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 1)].loaded != true)
      {
        CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 1)].loaded = true;
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth, true);
      }

      // When displayMonth is 1 the index would be -1, so the first month has no previous page to
      // load.
      if ((CalendarGlobals.displayMonth - 2 >= 0) && (CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 2)].loaded != true))
      {
        CalendarGlobals.monthPages[(CalendarGlobals.displayMonth - 2)].loaded = true;
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth - 1, false);
      }

      // When displayMonth is 12 the test 13 < 13 fails; otherwise index displayMonth is the
      // following month.
      if ((CalendarGlobals.displayMonth + 1 < 13) && (CalendarGlobals.monthPages[(CalendarGlobals.displayMonth + 0)].loaded != true))
      {
        CalendarGlobals.monthPages[(CalendarGlobals.displayMonth + 0)].loaded = true;
        CalendarRefresher.refreshMonth(CalendarGlobals.displayMonth + 1, false);
      }
    }
}
