/*
 * Filters the team adapter with the search text on each change and on submit. Returning true marks
 * each event as handled, so the SearchView takes no default action.
 */
package com.lornetia.cricket;

import android.widget.SearchView;

class TeamQueryListener implements SearchView.OnQueryTextListener {
	final SelectTeamActivity activity;
	
	TeamQueryListener(SelectTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		activity.adapter.getFilter().filter(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		activity.adapter.getFilter().filter(query);
		return true;
	}

}
