/*
 * Builds one points-table row from a JSON object and the caller's group name, keeping every column
 * as text so the numbers show exactly as the feed sends them.
 */
package com.lornetia.cricket.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One team's row of a points table, tagged with the name of its group.
 */
public class Standing
{
	private String groupName;
	private String rank;
	private String teamName;
	private String played;
	private String won;
	private String lost;
	/**
	 * Kept as the feed's text from "goaldiff", so a value such as "+3" or "-1" is neither parsed
	 * nor re-signed here.
	 */
	private String goalDiff;
	private String goals;
	private String points;
	private String logo;

	/**
	 * "teamname" is required and getString throws JSONException without it. The other values
	 * default to "", except the logo, which is null when missing.
	 */
	public Standing(JSONObject obj, String groupName) throws JSONException
	{
		this.groupName = groupName;
		teamName = obj.getString("teamname");
		// optString gives "" for a missing key, so a row without a rank shows a blank cell instead
		// of failing.
		rank = obj.optString("rank");
		played = obj.optString("played");
		won = obj.optString("won");
		lost = obj.optString("lost");
		goalDiff = obj.optString("goaldiff");
		goals = obj.optString("goals");
		points = obj.optString("points");
		// Null rather than empty, so a missing logo can be told apart before anyone builds an icon
		// URL from it.
		logo = ScorecardParser.optStringOrNull(obj, "logo");
	}

	public String getGroupName() {
		return groupName;
	}

	public String getRank() {
		return rank;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getPlayed() {
		return played;
	}

	public String getWon() {
		return won;
	}

	public String getLost() {
		return lost;
	}

	public String getGoalDiff() {
		return goalDiff;
	}

	public String getGoals() {
		return goals;
	}

	public String getPoints() {
		return points;
	}

	/**
	 * The name of the team's icon, completed into a URL by UrlBuilder.buildTeamIconUrl.
	 */
	public String getLogo() {
		return logo;
	}
}
