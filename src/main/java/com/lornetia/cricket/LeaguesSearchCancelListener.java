/*
 * Passes an empty query to the leagues adapter's filter when the search dialog is cancelled.
 */
package com.lornetia.cricket;

import android.app.SearchManager;

class LeaguesSearchCancelListener implements SearchManager.OnCancelListener {
	final SelectLeaguesActivity activity;
	
	LeaguesSearchCancelListener(SelectLeaguesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.adapter.getFilter().filter("");
	}

}
