/*
 * Refreshes the shown month and its neighbours through CalendarRefresher, each at most once, then
 * requests a repaint; monthPages is indexed by month minus one, and each loaded flag is set before
 * its refresh.
 */
package com.privelio.main;

final class AdjacentMonthLoader implements Runnable
{
	public final void run()
	{
		if (!CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].loaded)
		{
			CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 1].loaded = true;
			CalendarRefresher.refresh(CalendarGlobals.displayMonth, true);
		}
		// Month 1 skips this step, and the next-month check below skips month 12.
		if ((CalendarGlobals.displayMonth - 2 >= 0) && (!CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 2].loaded))
		{
			CalendarGlobals.monthPages[CalendarGlobals.displayMonth - 2].loaded = true;
			CalendarRefresher.refresh(CalendarGlobals.displayMonth -1, true);
		}
		if (((CalendarGlobals.displayMonth + 1) < 13) && (!CalendarGlobals.monthPages[CalendarGlobals.displayMonth + 0].loaded))
		{
			CalendarGlobals.monthPages[CalendarGlobals.displayMonth + 0].loaded = true;
			CalendarRefresher.refresh(CalendarGlobals.displayMonth + 1, true);
		}
		CalendarGlobals.needsRepaint = true;
	}
}
