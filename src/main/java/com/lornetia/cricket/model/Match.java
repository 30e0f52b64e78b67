/*
 * Keeps the fields of a match-list entry that the list rows show, and drops the rest of the
 * constructor's many arguments. Team A's name, short name and id become team 1, and team B's
 * become team 2. The getters return the stored strings. The flag URLs are built from the team ids
 * through UrlBuilder each time they are asked for, and getPlaceText builds the venue line from the
 * venue and the start time, which arrives already formatted.
 */
package com.lornetia.cricket.model;

import android.text.TextUtils;

import com.lornetia.cricket.util.UrlBuilder;

/**
 * One match of a match list, built by MatchListParser from the feed's fields. Team 1 is the
 * feed's team A (home) and team 2 its team B (away).
 */
public class Match {
	/**
	 * Names the match's scorecard; HomeTest expects the details screen's scorecardUrl to contain
	 * it.
	 */
	private String matchFile;
	private String result;
	private String status;
	private String isRecent;
	private String stage;
	private String team1Name;
	private String team1ShortName;
	private String team1Id;
	private String team2Name;
	private String team2ShortName;
	private String team2Id;
	private String upcoming;
	private String venue;
	private String curScore;
	private String currentBatterTeam;
	private String formattedTime;

	/**
	 * Only sixteen of the arguments are stored; the others, such as matchId, tossWon and the
	 * innings scores, are accepted and not kept, so a value a row needs must also be assigned
	 * here.
	 */
	public Match(String dayNightMatch, String gmtOffset, String group, String league, String live,
			String liveCoverage, String matchId, String matchDateGmt, String matchEndDateGmt, String matchFile,
			String matchNo, String result, String status, String timeGmt, String timeEndDateGmt, String type,
			String priority, String isRecent, String serieEndDate, String serieId, String seriesShortName,
			String serieStartDate, String seriesType, String serieName, String stage, String teamAName,
			String teamAShortName, String teamAId, String teamBName, String teamBShortName, String teamBId,
			String tossSelect, String tossWon, String tourId, String tourName, String upcoming, String venue,
			String venueId, String winMargin, String winTeamId, String curScore, String currentBatterTeam,
			String teamScore, String inn1TeamName, String inn1Score, String inn2TeamName, String inn2Score,
			String formattedTime) {
		this.matchFile = matchFile;
		this.result = result;
		this.status = status;
		this.isRecent = isRecent;
		this.stage = stage;
		this.team1Name = teamAName;
		this.team1ShortName = teamAShortName;
		this.team1Id = teamAId;
		this.team2Name = teamBName;
		this.team2ShortName = teamBShortName;
		this.team2Id = teamBId;
		this.upcoming = upcoming;
		this.venue = venue;
		this.curScore = curScore;
		this.currentBatterTeam = currentBatterTeam;
		this.formattedTime = formattedTime;
	}

	public String getMatchFile() {
		return matchFile;
	}

	/**
	 * The match state, such as "Play in Progress" or "Match Ended".
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Returns the stage field, not a shortened form of status.
	 */
	public String getShortStatus() {
		return stage;
	}

	/**
	 * The result text of a played match.
	 */
	public String getSummary() {
		return result;
	}

	/**
	 * "1" for a recently played match.
	 */
	public String getStatusFlag() {
		return isRecent;
	}

	/**
	 * "1" for a match that has not started.
	 */
	public String getUpcoming() {
		return upcoming;
	}

	public String getScore() {
		return curScore;
	}

	/**
	 * The id of the team batting now.
	 */
	public String getScoringTeamId() {
		return currentBatterTeam;
	}

	public String getTeam1Id() {
		return team1Id;
	}

	public String getTeam1Name() {
		return team1Name;
	}

	public String getTeam2Name() {
		return team2Name;
	}

	public String getTeam1ShortName() {
		return team1ShortName;
	}

	public String getTeam2ShortName() {
		return team2ShortName;
	}

	/**
	 * The team's icon from the configured template, or null while none is configured.
	 */
	public String getTeam1FlagUrl() {
		return UrlBuilder.buildTeamIconUrl(team1Id);
	}

	/**
	 * Built from team2Id on every call rather than stored, like the team 1 icon.
	 */
	public String getTeam2FlagUrl() {
		return UrlBuilder.buildTeamIconUrl(team2Id);
	}

	/**
	 * Start time, e.g. "Today at 02:30 PM", or "Upcomming Match" when the feed's time is unreadable.
	 */
	public String getFormattedTime() {
		return formattedTime;
	}

	/**
	 * The venue; for a match not in play, preceded by its start time, e.g. "Today at 02:30 PM, Venue".
	 */
	public String getPlaceText(boolean inPlay) {
		// A match in play shows only its venue, with no start time.
		if (inPlay) {
			return venue;
		}
		// An empty or null venue gives the time alone, with no trailing comma; e.g. time "Today at
		// 02:30 PM" and venue "" give "Today at 02:30 PM".
		return TextUtils.isEmpty(venue) ? formattedTime : formattedTime + ", " + venue;
	}
}
