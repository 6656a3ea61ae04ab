/*
 * Runnable whose run does nothing; the CalendarRenderer passed in is stored but never read.
 */
package com.privelio.main;

final class NoOpRunnable implements Runnable {
	private CalendarRenderer renderer;
	
	NoOpRunnable(CalendarRenderer renderer) {
		this.renderer = renderer;
	}
	
    @Override
	public final void run() {
    	// do nothing
	}

}
