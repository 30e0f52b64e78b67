/*
 * Runnable that asks the DetailsListActivity to load commentary, passing the current time in
 * milliseconds.
 */
package com.lornetia.cricket;

class ListUpdateTimeTask implements Runnable {
	final DetailsListActivity activity;
	
	ListUpdateTimeTask(DetailsListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadCommentary(System.currentTimeMillis());
	}
}
