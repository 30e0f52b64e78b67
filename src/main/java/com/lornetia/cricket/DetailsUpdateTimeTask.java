/*
 * Runnable that asks the DetailsActivity to load its scorecard, passing the current time in
 * milliseconds.
 */
package com.lornetia.cricket;

class DetailsUpdateTimeTask implements Runnable {
	final DetailsActivity activity;
	
	DetailsUpdateTimeTask(DetailsActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.loadScorecard(System.currentTimeMillis());
	}

}
