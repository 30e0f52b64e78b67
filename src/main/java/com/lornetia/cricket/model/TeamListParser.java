/*
 * Flattens a JSON array of groups, each with a "name" and a "teamList" array, into one list of
 * Standing objects tagged with their group name; parse returns true when it finishes.
 */
package com.lornetia.cricket.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamListParser extends ServerResponse {
	private ArrayList teams;

	public ArrayList getTeams() {
		return teams;
	}

	@Override
	public boolean parse(String body) throws JSONException  {

		teams = new ArrayList();
		JSONArray root = new JSONArray(body);
		int i =0;
		int j=0;
		for (i=0;i<root.length() ;i++) {
			JSONObject groupItem = root.getJSONObject(i);
			String name = groupItem.optString("name");
			// A group without "teamList" throws and aborts parse, while a bad single entry is
			// skipped by the inner catch.
			JSONArray standings = groupItem.getJSONArray("teamList");
			for (j=0;j<standings.length() ;j++) {
				try {
					JSONObject standing = standings.getJSONObject(j);
					teams.add(new Standing(standing , name));
				} catch (Exception e) {
				}
			}

		}
		return true;
	}

}
