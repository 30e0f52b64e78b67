/*
 * Passes an empty query to the team adapter's filter when the search dialog is cancelled.
 */
package com.lornetia.cricket;

import android.app.SearchManager;

class TeamSearchCancelListener implements SearchManager.OnCancelListener {
	final SelectTeamActivity activity;
	
	TeamSearchCancelListener(SelectTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.adapter.getFilter().filter("");
	}

}
