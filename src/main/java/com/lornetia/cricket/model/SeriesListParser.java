/*
 * Parses a JSON array of series into League2 objects, keeping only elements that have "name", "id"
 * and "type". When a list of selected LeagueInfo was given, matching series are flagged and the
 * list is then sorted with LiveFirstComparator; otherwise the array order is kept.
 */
package com.lornetia.cricket.model;

import java.util.ArrayList;
import java.util.Collections;

import com.lornetia.cricket.util.LiveFirstComparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesListParser extends ServerResponse {
	private ArrayList series;
	private ArrayList selected;

	public SeriesListParser(ArrayList selected) {
		this.selected = selected;
	}

	/**
	 * Matches ids ignoring case, so "ABC" matches "abc", and each league stops at its first match;
	 * sorting happens only here.
	 */
	private void markSelected(ArrayList items, ArrayList selected) {
		int i=0;
		int j=0;
		for (i=0;i<items.size();i++) {
			League2 league = (League2)items.get(i);
			for (j=0;j<selected.size();j++) {
				LeagueInfo item = (LeagueInfo)selected.get(j);
				if (item.getId().equalsIgnoreCase(league.getId())) {
					league.setSelected(true);
					break;
				}
			}
		}
		Collections.sort(items, new LiveFirstComparator());
	}

	public ArrayList getSeries() {
		return series;
	}

	@Override
	public boolean parse(String response) throws JSONException {
		int i;

		JSONArray jsonarray  = new JSONArray(response);
		series = new ArrayList();
		// An element that is not an object throws JSONException and aborts the whole parse.
		for (i=0;i< jsonarray.length();i++) {
			JSONObject seriesObject = jsonarray.getJSONObject(i);
			if (seriesObject.has("name") && seriesObject.has("id")&& seriesObject.has("type") ) {
				series.add(new League2(seriesObject.optString("name"), seriesObject.optString("id"),seriesObject.optString("shname"),seriesObject.optString("sdate"),seriesObject.optString("edate"),seriesObject.optInt("type")));
			}

		}
		if (selected != null ) {
			markSelected(series, selected);
		}
		return false;
	}
}
