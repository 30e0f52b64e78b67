package com.lornetia.cricket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a standings row's views, including its group header, so repeated binds skip the view
 * lookups.
 */
class StandingsViewHolder {
	TextView rank;
	TextView teamName;
	TextView played;
	TextView won;
	TextView lost;
	TextView goalDiff;
	TextView goals;
	TextView points;
	ImageView logo;
	View header;
	TextView groupName;

	StandingsViewHolder(LeagueStandingsAdapter adapter, TextView rank, TextView teamName,
			TextView played, TextView won, TextView lost, TextView goalDiff, TextView goals,
			TextView points, ImageView logo, View header, TextView groupName) {
		this.rank = rank;
		this.teamName = teamName;
		this.played = played;
		this.won = won;
		this.lost = lost;
		this.goalDiff = goalDiff;
		this.goals = goals;
		this.points = points;
		this.logo = logo;
		this.header = header;
		this.groupName = groupName;
	}
}
