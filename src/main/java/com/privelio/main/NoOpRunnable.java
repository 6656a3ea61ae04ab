package com.privelio.main;

final class NoOpRunnable implements Runnable {
	private CalendarRenderer activity;
	
	NoOpRunnable(CalendarRenderer activity) {
		this.activity = activity;
	}
	
    /**
     * Running this has no effect; the renderer reference is only held.
     */
    @Override
	public final void run() {
    	// do nothing
	}

}
