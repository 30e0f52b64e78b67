/*
 * Passes an empty query to the team adapter's filter when the search dialog is dismissed.
 */
package com.lornetia.cricket;

import android.app.SearchManager;

class TeamSearchDismissListener implements SearchManager.OnDismissListener {
	final SelectTeamActivity activity;
	
	TeamSearchDismissListener(SelectTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.adapter.getFilter().filter("");
	}

}
