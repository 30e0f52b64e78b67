/*
 * Stores a list of League objects in AppConfig as a JSON string on a background thread, and parses
 * that string back into a list. saveTeamList runs from doInBackground; parseTeamList is static and
 * can be called from any thread.
 */
package com.lornetia.cricket.task;

import android.os.AsyncTask;

import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.League;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that stores the team list as a JSON array of "id" and "name" objects, which
 * parseTeamList reads back.
 */
public class PlayerSyncTask extends AsyncTask<ArrayList<League>,Void,Void>{

	protected Void saveTeamList(ArrayList<League>... params) {

		// Only the first argument is used, so execute must be given at least one list.
		ArrayList<League> teamList = params[0];
		JSONArray itemsArray = new JSONArray();
		for(int i=0;i<teamList.size();i++){
			// Get the league
			try{
			League league = teamList.get(i);
			JSONObject leagueObj = new JSONObject();
			leagueObj.put("id", league.getId());
			leagueObj.put("name", league.getName());
			itemsArray.put(leagueObj);
			}catch(Exception e){}
		}
		// Overwrites any stored value every time, even with an empty array when the list is empty
		// or every entry failed.
		AppConfig.setSelectedTeamJson(itemsArray.toString());
		return null;
	}
	
	public static ArrayList<League> parseTeamList(String teamJson)
	{
		if(teamJson==null)
			return null;
		try{
		ArrayList<League> teamList = new ArrayList<League>();
		
			JSONArray teamArray = new JSONArray(teamJson);
			for(int i=0;i<teamArray.length();i++){
				try{
					JSONObject jsonObject = teamArray.getJSONObject(i);					
					// League takes the name before the id; an entry missing either key throws and
					// only that entry is skipped.
					League info = new League(jsonObject.getString("name"),jsonObject.getString("id"));
					teamList.add(info);
				}catch(Exception e){}

			}
			return teamList;
	}catch (JSONException e) {
		e.printStackTrace();
	}
		// Reached when the whole string is not a JSON array.
		return null;
	}

	@Override
	protected Void doInBackground(ArrayList<League>... params) {
		return saveTeamList(params);
	}



}
