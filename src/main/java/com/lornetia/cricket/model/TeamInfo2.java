/*
 * Serializable team record carrying a name, short name, flag URL and selection flag, so it can
 * travel as an Intent extra, as MatchesListFragment does for both teams. One constructor takes a
 * boolean flag and the other a short name; each leaves the other field at its default.
 */
package com.lornetia.cricket.model;

import java.io.Serializable;

public class TeamInfo2 implements Serializable {

	private String teamName;

	private boolean flagged;

	private boolean selected;

	private String flagUrl;

	private String shortName;

	public String getFlagUrl() {
		return flagUrl;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTeamName() {
		return teamName;
	}

	public boolean isSelected() {
		return selected;
	}

	public TeamInfo2(String teamName, boolean flagged, String url) {
		super();
		this.teamName = teamName;
		this.flagged = flagged;
		this.flagUrl = url;
	}

	public void toggleSelected() {
		if (selected == true) {
			selected = false;
		} else {
			selected = true;
		}
	}

	public String getDisplayName() {
		return shortName == null ? flagUrl : shortName;
	}

	public TeamInfo2(String teamName, String shortName, String url) {
		super();
		this.teamName = teamName;
		this.flagUrl = url;
		this.shortName = shortName;
	}

}
