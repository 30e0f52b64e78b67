/*
 * Passes an empty query to the leagues adapter's filter when the search dialog is dismissed.
 */
package com.lornetia.cricket;

import android.app.SearchManager;

class LeaguesSearchDismissListener implements SearchManager.OnDismissListener {
	final SelectLeaguesActivity activity;
	
	LeaguesSearchDismissListener(SelectLeaguesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.adapter.getFilter().filter("");
	}

}
