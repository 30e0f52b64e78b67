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
 * parsePlayerList reads back.
 */
public class PlayerSyncTask extends AsyncTask<ArrayList<League>,Void,Void>{

	protected Void savePlayerList(ArrayList<League>... params) {

		// Only the first list passed in is used. Entries that throw are left out, so the array may
		// be shorter than the list.
		ArrayList<League> playerList = params.clone()[0];
		JSONArray itemsArray = new JSONArray();
		for(int i=0;i<playerList.size();i++){
			// Get the league
			try{
			League league = playerList.get(i);
			JSONObject leagueObj = new JSONObject();
			leagueObj.put("id", league.getId());
			leagueObj.put("name", league.getName());
			itemsArray.put(leagueObj);
			}catch(Exception e){}
		}
		AppConfig.setSelectedTeamJson(itemsArray.toString());
		return null;
	}
	
	/**
	 * Returns null for null input or a malformed array. Entries lacking "name" or "id" are skipped
	 * and the rest are kept.
	 */
	public static ArrayList<League> parsePlayerList(String playerJson)
	{
		if(playerJson==null)
			return null;
		try{
		ArrayList<League> playerList = new ArrayList<League>();
		
			JSONArray playerArray = new JSONArray(playerJson);
			for(int i=0;i<playerArray.length();i++){
				try{
					JSONObject jsonObject = playerArray.getJSONObject(i);					
					League info = new League(jsonObject.getString("name"),jsonObject.getString("id"));
					playerList.add(info);
				}catch(Exception e){}

			}
			return playerList;
	}catch (JSONException e) {
		e.printStackTrace();
	}
		return null;
	}

	@Override
	protected Void doInBackground(ArrayList<League>... params) {
		return savePlayerList(params);
	}



}
