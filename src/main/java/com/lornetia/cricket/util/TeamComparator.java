/*
 * Used when sorting to order TeamInfo2 objects alphabetically by getDisplayName, so that "india"
 * and "India" compare equal.
 */
package com.lornetia.cricket.util;

import com.lornetia.cricket.model.TeamInfo2;

import java.util.Comparator;

/**
 * Orders teams by the name shown in the list, ignoring case.
 */
public class TeamComparator implements Comparator<TeamInfo2> {

	@Override
	public int compare(TeamInfo2 team1, TeamInfo2 team2) {
		return team1.getDisplayName().compareToIgnoreCase(team2.getDisplayName());
	}

}
