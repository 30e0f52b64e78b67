/*
 * Adds filtering and check-box selection to TeamAdapter. teamList holds the full response, while
 * the inherited list holds what the filter last published. setTeamList stores the full response
 * and runs the filter with the last constraint, and the result comes back through
 * setFilteredTeams. Selection state lives on each TeamInfo2, and the filtered list holds the same
 * objects as the full one, so ticks survive a change of filter.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;

import com.lornetia.cricket.R;
import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.model.TeamListResponse;

public class TeamSelectAdapter extends TeamAdapter implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	TeamListResponse teamList;
	private TeamFilter filter;
	CharSequence constraint;

	public TeamSelectAdapter(Context context, int resource) {
		super(context, resource);
	}

	// Shows a filtered list without starting another filter pass.
	void setFilteredTeams(TeamListResponse teamList) {
		// Calling super skips this class's override, which would start the filter again and loop
		// through publishResults.
		super.setTeamList(teamList);
	}

	protected View createView(View convertView) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_element_league_selectteams, null);
		return convertView;
	}

	public TeamListResponse getTeamList() {
		return teamList;
	}

	protected void bindView(View convertView, int position) {
		super.bindView(convertView, position);
		TeamInfo2 teamInfo = getTeam(position);
		CheckBox indicator = ((CheckBox) convertView
				.findViewById(R.id.checkbox_team_selection_indicator));
		// The tag must be updated before setChecked, because a recycled check box still has this
		// adapter as its listener. That listener writes to whichever team the tag holds.
		indicator.setTag(teamInfo);
		indicator.setChecked(teamInfo.isSelected());
		indicator.setOnCheckedChangeListener(this);
		View nameView = convertView.findViewById(R.id.ll_team_select_name_parent);
		nameView.setTag(indicator);
		nameView.setOnClickListener(this);
	}
	
	@Override
	public void setTeamList(TeamListResponse teamList) {
		this.teamList = teamList;
		getFilter().filter(constraint);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new TeamFilter(this);
		}
		return filter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TeamInfo2 info = (TeamInfo2) buttonView.getTag();
		info.setSelected(isChecked);
	}

	@Override
	public void onClick(View v) {
		CheckBox btn = (CheckBox) v.getTag();
		TeamInfo2 teamInfo = (TeamInfo2) btn.getTag();
		teamInfo.toggleSelected();
		btn.setChecked(teamInfo.isSelected());
		
	}
}
