/*
 * Runnable that tells CalendarGlobals.mainView its data changed.
 */
package com.privelio.main;

final class ListRefreshRunnable implements Runnable {
    public final void run() {
        CalendarGlobals.mainView.notifyDataSetChanged();
    }
}
