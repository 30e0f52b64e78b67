/*
 * Does the same save-and-parse pair as the team task, but for LeagueInfo records with id, type,
 * name, end date and start date, stored as AppConfig's selected league JSON. saveSeriesList runs
 * on the background thread through doInBackground, and the static parseSeriesList turns the stored
 * string back into objects.
 */
package com.lornetia.cricket.task;

import android.os.AsyncTask;

import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.LeagueInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesSyncTask extends AsyncTask<ArrayList<LeagueInfo>,Void,Void>{

	protected Void saveSeriesList(ArrayList<LeagueInfo>... params) {

		ArrayList<LeagueInfo> leagueList = params[0];
		JSONArray itemsArray = new JSONArray();
		for(int i=0;i<leagueList.size();i++){
			// Get the league
			try{
				LeagueInfo league = leagueList.get(i);
				JSONObject leagueObj = new JSONObject();
				leagueObj.put("id", league.getId());
				leagueObj.put("type", league.getType());
				leagueObj.put("name", league.getName());
				leagueObj.put("edate", league.getEdate());
				leagueObj.put("sdate", league.getSdate());
				itemsArray.put(leagueObj);
			}
			catch(Exception e){
				// No op
			}
		}
		// Replaces the stored league JSON each time, so entries that failed to serialise drop out
		// of it.
		AppConfig.setSelectedLeagueJson(itemsArray.toString());
		return null;
	}
	
	public static ArrayList<LeagueInfo> parseSeriesList(String seriesJson)
	{
		if(seriesJson==null)
			return null;
		ArrayList<LeagueInfo> seriesList = new ArrayList<LeagueInfo>();
		try {
			JSONArray seriesArray = new JSONArray(seriesJson);
			for(int i=0;i<seriesArray.length();i++){
				try{
					JSONObject jsonObject = seriesArray.getJSONObject(i);					
					// getInt also accepts a numeric string for "type"; a missing key or a
					// non-numeric type skips only this entry.
					LeagueInfo info = new LeagueInfo(jsonObject.getString("name"),jsonObject.getString("id"),jsonObject.getInt("type"),jsonObject.getString("edate"),jsonObject.getString("sdate"));
					seriesList.add(info);
				}
				catch(Exception e)
				{
					//Do NOthing
				}
			}
			return seriesList;
		} catch (Exception e) {
		}
		// Reached only when the whole string is not a JSON array; a null input already returned
		// null above.
		return null;
	}

	@Override
	protected Void doInBackground(ArrayList<LeagueInfo>... params) {
		return saveSeriesList(params);
	}



}
