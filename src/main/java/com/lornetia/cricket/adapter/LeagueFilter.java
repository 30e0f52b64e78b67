/*
 * Narrows a LeagueSelectionAdapter's league list by name, reading and writing the adapter's
 * package-private fields directly. performFiltering saves the text and builds the matching list,
 * then publishResults makes that list the adapter's visible list and refreshes it.
 */
package com.lornetia.cricket.adapter;

import android.widget.Filter;

import com.lornetia.cricket.model.League2;

import java.util.ArrayList;
import java.util.Locale;

class LeagueFilter extends Filter {
	final LeagueSelectionAdapter adapter;

	LeagueFilter(LeagueSelectionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// Saved so that updateLeagues can rerun the same filter when new data arrives.
		adapter.filterText = constraint;
		FilterResults results;
		// Check if the Original List and Constraint aren't null.
		if (constraint != null && adapter.allLeagues != null) {
			int i;
			int count = adapter.allLeagues.size();
			League2 league;
			ArrayList<League2> filteredItems = new ArrayList<League2>();
			for (i = 0; i < count; i++) {
				league = (League2) adapter.allLeagues.get(i);
				// A case-insensitive substring match, so "prem" matches "Premier League" and an
				// empty constraint matches every league.
				if (league.getName().toLowerCase(Locale.ENGLISH)
						.contains(constraint.toString().toLowerCase(Locale.ENGLISH)))
					filteredItems.add(league);
			}
			results = new FilterResults();
			results.values = filteredItems;
			return results;
		}
		// No Filter
		results = new FilterResults();
		results.values = adapter.allLeagues;
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		ArrayList<League2> filterableItems = (ArrayList<League2>) results.values;
		adapter.leagues = filterableItems;
		adapter.notifyDataSetChanged();
	}

}
