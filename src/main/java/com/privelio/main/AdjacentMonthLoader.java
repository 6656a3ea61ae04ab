package com.privelio.main;

/**
 * Loads the displayed month and its neighbours within the same year. monthPages is indexed by
 * month minus one, so month 1 has no previous month and month 12 no next.
 */
final class AdjacentMonthLoader implements Runnable
{
	public final void run()
	{
		if (!AppState.monthPages[AppState.displayMonth - 1].loaded)
		{
			// Marked loaded before refreshing, so a repeated run skips this month.
			AppState.monthPages[AppState.displayMonth - 1].loaded = true;
			CalendarRefresher.refresh(AppState.displayMonth, true);
		}
		if ((AppState.displayMonth - 2 >= 0) && (!AppState.monthPages[AppState.displayMonth - 2].loaded))
		{
			AppState.monthPages[AppState.displayMonth - 2].loaded = true;
			CalendarRefresher.refresh(AppState.displayMonth -1, true);
		}
		if (((AppState.displayMonth + 1) < 13) && (!AppState.monthPages[AppState.displayMonth + 0].loaded))
		{
			AppState.monthPages[AppState.displayMonth + 0].loaded = true;
			CalendarRefresher.refresh(AppState.displayMonth + 1, true);
		}
		AppState.needsRepaint = true;
	}
}
