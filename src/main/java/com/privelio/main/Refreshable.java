/*
 * Callback for objects whose displayed data must be rebuilt, as CalendarGLView does.
 */
package com.privelio.main;

public interface Refreshable {
	public void refreshData();
}
