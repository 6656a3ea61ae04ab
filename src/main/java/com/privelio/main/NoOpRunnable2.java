package com.privelio.main;

final class NoOpRunnable2 implements Runnable {
	private CalendarRenderer activity;
	
	NoOpRunnable2(CalendarRenderer activity) {
		this.activity = activity;
	}
	
    /**
     * Running this has no effect; the renderer reference is only held.
     */
    @Override
	public final void run() {
    	// DO NOTHING
	}

}
