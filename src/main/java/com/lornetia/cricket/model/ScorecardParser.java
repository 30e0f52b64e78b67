/*
 * Builds a scorecard from a JSON object: parse reads innings "1" to "4" under "inng" and the match
 * details, then wraps them in an InningsCollection, which drops empty innings. The public static
 * helpers each turn one JSON part into a model object and return null for absent input. String
 * fields go through optStringOrNull, so a literal "null" text becomes Java null.
 */
package com.lornetia.cricket.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScorecardParser extends ServerResponse {
	private InningsCollection innings;

	public static MatchDetails parseMatchDetails(JSONObject root) {
		return root != null ? new MatchDetails(root):null;
	}

	/**
	 * Returns null for a missing key and for the text "null" in any letter case: {"r":"NULL"}
	 * gives null, while {"r":"0"} gives "0".
	 */
	public static String optStringOrNull(JSONObject object, String key) {
		String result = null;
		if (object.has(key)) {
			String value = object.optString(key);
			if (!value.equalsIgnoreCase("null")) {
				result = value;
			}
		}

		return result;
	}

	/**
	 * Returns null for a missing or empty array; otherwise one Bowler per element, skipping
	 * elements that are not objects or lack "name", since only "name" is required.
	 */
	public static ArrayList parseBowlers(JSONArray  array) {
		if (array == null || array.length() <= 0) {
			return null;
		}

		ArrayList bowlers = new ArrayList();
		int i =0;
		for (i=0;i<array.length();i++) {

			try {
				JSONObject bowler = array.getJSONObject(i);
				bowlers.add(new Bowler(bowler.getString("name"), optStringOrNull(bowler,"no"),optStringOrNull(bowler,"ov"),optStringOrNull(bowler,"m"),optStringOrNull(bowler,"r"),optStringOrNull(bowler,"w"),optStringOrNull(bowler,"noball"),optStringOrNull(bowler,"wd"),optStringOrNull(bowler,"bowlrs"),optStringOrNull(bowler,"bowl"),optStringOrNull(bowler,"bowlerid")));
			} catch (Exception e) {
			}
		}

		return bowlers;
	}

	public static TopScorer parseTeamInfo(JSONObject teamInfo) {
		return teamInfo != null ? new TopScorer(teamInfo) : null;
	}

	/**
	 * Returns null when there is no object under key; a null inningRoot also ends in null through
	 * the catch.
	 */
	private MatchInnings parseInnings(JSONObject inningRoot, String key) {
		try {
			JSONObject inng = inningRoot.optJSONObject(key);
			if (inng!=null) {
				ArrayList batsmen = parseBatsmen(inng.optJSONArray("batsmen"));
				ArrayList bowlers = parseBowlers(inng.optJSONArray("bowlers"));
				InningsSummary score = parseInningsScore(inng.optJSONObject("inngscore"));
				ExtrasSummary extras =  parseInningsExtras(inng.optJSONObject("inngextra"));
				TopScorer teamInfo = parseTeamInfo(inng.optJSONObject("teaminfo"));
				String yetToBat = ScorecardParser.optStringOrNull(inng, "yettobat");
				return  new MatchInnings(batsmen,bowlers,score, extras, teamInfo, yetToBat);
			}
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * Returns null for a missing or empty array; otherwise one BatsmanStats per element, skipping
	 * elements that are not objects or lack "name".
	 */
	public static ArrayList parseBatsmen(JSONArray array){
		if (array == null || array.length() <= 0) {
			return null;
		}

		ArrayList batsmen = new ArrayList();
		int i =0;
		for (i=0;i<array.length();i++) {

			try {
				JSONObject batsman = array.getJSONObject(i);
				batsmen.add(new BatsmanStats(batsman.getString("name"), optStringOrNull(batsman,"no"),optStringOrNull(batsman,"hout"),optStringOrNull(batsman,"run"),optStringOrNull(batsman,"ball"),optStringOrNull(batsman,"four"),optStringOrNull(batsman,"six"), optStringOrNull(batsman,"wicno"),optStringOrNull(batsman,"striker"),optStringOrNull(batsman,"batid"),optStringOrNull(batsman,"dismissal"),optStringOrNull(batsman,"bowlid")));
			} catch (Exception e) {
			}
		}
		return batsmen;
	}

	public static ExtrasSummary parseInningsExtras(JSONObject extras) {
		return   (extras != null) ?  new ExtrasSummary(extras): null;
	}

	public static InningsSummary parseInningsScore(JSONObject score) {
		return score!=null ? new InningsSummary(score):null;
	}

	/**
	 * Builds a MatchSource from the score, extras and team parts of an item; each part may be null
	 * on its own.
	 */
	public static MatchSource parseInningsSummary(JSONObject item) {
		if (item == null) {
			return null;
		}

		try {
			InningsSummary score = parseInningsScore( item.optJSONObject("inngscore"));
			ExtrasSummary extras =  parseInningsExtras(item.optJSONObject("inngextra"));
			TopScorer teamInfo = parseTeamInfo(item.optJSONObject("teaminfo"));
			return new MatchSource(score,extras, teamInfo);
		} catch (Exception e) {

		}

		return null;

	}

	public InningsCollection getInnings() {
		return innings;
	}

	/**
	 * A response without "inng" gives four null innings and an empty collection; only invalid JSON
	 * throws. It returns false even after a full parse.
	 */
	@Override
	public boolean parse(String response) throws JSONException {
		JSONObject parent = new JSONObject(response);
		JSONObject inningsRoot = parent.optJSONObject("inng");
		MatchInnings i1 = parseInnings(inningsRoot,"1");
		MatchInnings i2 = parseInnings(inningsRoot,"2");
		MatchInnings i3 = parseInnings(inningsRoot,"3");
		MatchInnings i4 = parseInnings(inningsRoot, "4");
		// Details are read from the key "mdeatils", spelled exactly this way.
		MatchDetails details = parseMatchDetails(parent.optJSONObject("mdeatils"));
		innings = new InningsCollection(i1,i2,i3, i4, details);
		return false;
	}

}
