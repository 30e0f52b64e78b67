/*
 * Turns a JSON array of match objects into Match instances. parse starts a new list and reads each
 * object with optString, so absent keys become empty strings. It skips any entry that throws, so
 * one malformed entry does not drop the rest, while a response that is not a JSON array throws
 * JSONException. Each match also gets a display time from formatMatchTime, which
 * MatchesListFragment shows for upcoming matches.
 */
package com.lornetia.cricket.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchListParser extends ServerResponse {

	/**
	 * Raw list of Match; null until parse runs, and replaced rather than appended to on each
	 * parse.
	 */
	protected ArrayList matches;

	private Match parseMatch(JSONObject child) {
		String dayNightMatch = child.optString("dnmatch");
		String gmtOffset = child.optString("gmtoffset");
		String group = child.optString("group");
		String league = child.optString("league");
		String live = child.optString("live");
		String liveCoverage = child.optString("livecvg");
		String matchId = child.optString("mid");
		String matchDateGmt = child.optString("mdtgmt");
		String matchNo = child.optString("mno");
		String result = child.optString("result");
		String timeGmt = child.optString("timegmt");
		String type = child.optString("type");
		String priority = child.optString("priority");
		String isRecent = child.optString("recent");
		String serieEndDate = child.optString("seriesenddt");
		String serieId = child.optString("seriesid");
		String seriesShortName = child.optString("seriesshname");
		String serieStartDate = child.optString("seriesstartdt");
		String seriesType = child.optString("stype");
		String serieName = child.optString("sname");
		String stage = child.optString("stage");
		String teamAName = child.optString("teama");
		String teamAShortName = child.optString("teamashort");
		String teamAId = child.optString("teamaid");
		String teamBName = child.optString("teamb");
		String teamBShortName = child.optString("taembshort");
		String teamBId = child.optString("teambid");
		String tossSelect = child.optString("tosselect");
		String tossWon = child.optString("tosswon");
		String tourId = child.optString("tourid");
		String tourName = child.optString("tourname");
		String venue = child.optString("venue");
		String venueId = child.optString("venueid");
		String winMargin = child.optString("winmargin");
		String winTeamId = child.optString("winteamid");
		String curScore = child.optString("curscore");
		String currentBatterTeam = child.optString("curbatteam");
		String teamScore = child.optString("teamscore");
		String inn1TeamName = child.optString("inn1team");
		String inn1Score = child.optString("inn1score");
		String inn2TeamName = child.optString("inn2team");
		String inn2Score = child.optString("inn2score");
		String matchEndDateGmt = child.optString("menddtgmt");
		String timeEndDateGmt = child.optString("endtimegmt");
		String status = child.optString("status");
		String upcoming = child.optString("upcomming");
		String matchFile = child.optString("mfile");
		// Fresh SimpleDateFormat objects are made for each match, because formatMatchTime changes
		// the input format's time zone and these formatters keep mutable state.
		String formattedMatchTime = formatMatchTime(matchDateGmt, timeGmt, new SimpleDateFormat("M/d/yyyy HH:mm"),
				new SimpleDateFormat("d MMM EEE"), new SimpleDateFormat("hh:mm a"));
		return new Match(dayNightMatch, gmtOffset, group, league, live, liveCoverage, matchId, matchDateGmt,
				matchEndDateGmt, matchFile, matchNo, result, status, timeGmt, timeEndDateGmt, type, priority, isRecent,
				serieEndDate, serieId, seriesShortName, serieStartDate, seriesType, serieName, stage, teamAName,
				teamAShortName, teamAId, teamBName, teamBShortName, teamBId, tossSelect, tossWon, tourId, tourName,
				upcoming, venue, venueId, winMargin, winTeamId, curScore, currentBatterTeam, teamScore, inn1TeamName,
				inn1Score, inn2TeamName, inn2Score, formattedMatchTime);
	}

	/**
	 * Parses the date and time as GMT and formats them in the device time zone. It replaces the
	 * date with "Today" or "Tomorrow" when the local day matches. For example, time "14:30" in a
	 * zone at GMT+5:30 formats as "08:00 PM", so a match on the current local day yields "Today at
	 * 08:00 PM".
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatMatchTime(String matchDate, String matchTime, java.text.DateFormat dataInputFormat,
			java.text.DateFormat dateOutputFormat, java.text.DateFormat timeOutputFormat) {
		String dateToday = null;
		String dateTomorrow = null;
		try {
			// Today's and tomorrow's dates in the output format
			java.util.Date today = Calendar.getInstance().getTime();
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, 1);
			java.util.Date tomorrow = cal.getTime();
			dateToday = dateOutputFormat.format(today);
			dateTomorrow = dateOutputFormat.format(tomorrow);
		} catch (Exception e) {
			// If this block fails, the comparisons below find no match and the plain formatted
			// date is used.
			dateTomorrow = null;
		}
		try {
			// Only the input format gets GMT; the output formats keep the default zone, and that
			// difference converts the time to local time.
			dataInputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			java.util.Date date = dataInputFormat.parse(matchDate + " " + matchTime.trim());
			String dateStr = dateOutputFormat.format(date);
			// Comparing formatted strings means any time on the same local day matches, whatever
			// the hour.
			String nonUtcDate = dateStr != null ? dateStr.equalsIgnoreCase(dateToday) ? "Today" : (dateStr
					.equalsIgnoreCase(dateTomorrow) ? "Tomorrow" : null) : null;
			String humanDate = nonUtcDate != null ? nonUtcDate : dateStr;
			String formattedTime = timeOutputFormat.format(date);
			return new StringBuilder(humanDate).append(" at ").append(formattedTime).toString();
		} catch (Exception e) {

		}
		// Reached when parsing fails. For example, if "mdtgmt" and "timegmt" are both absent,
		// optString gives "", the combined " " cannot be parsed, and this fixed text is returned.
		return "Upcomming Match";
	}

	@Override
	public boolean parse(String response) throws JSONException {
		matches = new ArrayList<Match>();
		JSONArray jsonArray = new JSONArray(response);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject child = jsonArray.getJSONObject(i);
				matches.add(parseMatch(child));
			} catch (Exception e) {
			}

		}
		return false;
	}

	public ArrayList getMatches() {
		return matches;
	}
}
