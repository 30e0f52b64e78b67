/*
 * Filters a TeamSelectAdapter's full team list off the UI thread and hands the result back for
 * display. performFiltering records the constraint on the adapter, so a later setTeamList
 * reapplies the same filter.
 */
package com.lornetia.cricket.adapter;

import android.widget.Filter;

import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.model.TeamListResponse;

import java.util.ArrayList;
import java.util.Locale;

class TeamFilter extends Filter {
	final TeamSelectAdapter owner;

	TeamFilter(TeamSelectAdapter teamSelectAdapter) {
		this.owner = teamSelectAdapter;
	}

	protected FilterResults performFiltering(CharSequence constraint) {
		owner.constraint = constraint;
		FilterResults results = null;
		// A null constraint, or no list yet, passes the full response through unchanged.
		if (constraint == null || owner.teamList == null) {
			results = new FilterResults();
			results.values = owner.teamList;
			return results;
		}
		results = new FilterResults();
		ArrayList teams = owner.teamList.getTeams();
		ArrayList result = new ArrayList();
		for(int i=0;i<teams.size();i++) {
			TeamInfo2 info = (TeamInfo2) teams.get(i);
			// Matches case-insensitively on the text that getFlagUrl returns, which is the same
			// text the row shows as the name. For example, "ind" matches "India".
			if(info.getFlagUrl().toLowerCase(Locale.ENGLISH).contains(constraint.toString().toLowerCase(Locale.ENGLISH))) {
				result.add(info);
			}
		}
		TeamListResponse response = new TeamListResponse();
		response.setTeams(result);
		results.values = response;

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		TeamListResponse response = (TeamListResponse) results.values;
		owner.setFilteredTeams(response);
		owner.notifyDataSetChanged();
	}

}
