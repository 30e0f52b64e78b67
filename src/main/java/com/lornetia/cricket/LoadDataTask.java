/*
 * Loads the navigation drawer data off the main thread, then fills the drawer. The background step
 * parses the stored league and team JSON and fetches the app update info. onPostExecute builds the
 * nav items, restores the last tab from the "pref" preferences, opens the drawer on first launch
 * and hands the update info to the activity. If showing throws, the drawer falls back to the
 * activity's default leagues and teams.
 */
package com.lornetia.cricket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lornetia.cricket.task.PlayerSyncTask;
import com.lornetia.cricket.task.SeriesSyncTask;
import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.AppUpdate;
import com.lornetia.cricket.model.NavItem;
import com.lornetia.cricket.util.DataProvider;

import java.util.ArrayList;

class LoadDataTask extends AsyncTask<Void, Void, LoadResult> {
	final MainActivity activity;
	
	LoadDataTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected LoadResult doInBackground(Void... params) {
		return loadData(params);
	}
	
	/**
	 * Runs on the background thread through doInBackground. The activity is only carried into the
	 * result here; none of its methods are called.
	 */
	protected LoadResult loadData(Void... params) {
		String teamJson = AppConfig.getSelectedTeamJson();
		String seriesJson = AppConfig.getSelectedLeagueJson();
		
		ArrayList seriesList = SeriesSyncTask.parseSeriesList(seriesJson);
		ArrayList teamList = PlayerSyncTask.parseTeamList(teamJson);
		AppUpdate info = DataProvider.getAppUpdate();
		
		return new LoadResult(activity, seriesList, teamList, info);
	}
	
	@Override
	protected void onPostExecute(LoadResult result) {
		showData(result);
	}
	
	protected void showData(LoadResult result) {
		try {
			ArrayList groups = activity.buildNavItems(result.leagues, result.teams);
			activity.navAdapter.setItems(groups);
			activity.navAdapter.notifyDataSetChanged();
			
			SharedPreferences settings = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
			// Last tab index, with 0 as the default. For example, a stored 4 with only 3 groups
			// fails the range check, and the default item is shown instead.
			int anchor = settings.getInt("curtab", 0);
			
			if(anchor >= 0 && anchor < groups.size()) {
				NavItem firstItem = (NavItem) groups.get(anchor);
				// A stored tab that is in range but not selectable also falls back to the default
				// item.
				if(activity.isSelectable(firstItem)) {
					activity.selectNavItem(firstItem, anchor);
				} else {
					activity.showDefaultItem(groups);
				}					
			} else {
				activity.showDefaultItem(groups);
			}
			
			// The string is only a marker. When it is absent this is the first run, so the drawer
			// opens once and the marker is written.
			if(settings.getString("isFirstTime", null) == null) {
				activity.drawerLayout.openDrawer(activity.drawerView);				
				settings.edit().putString("isFirstTime", "isFirstTime").commit();
			}
			
			activity.handleAppUpdate(result.info);
		} catch(Exception e) {			
			ArrayList sampleGroups = activity.buildNavItems(activity.getDefaultLeagues(), activity.getDefaultTeams());
			activity.navAdapter.setItems(sampleGroups);
			activity.navAdapter.notifyDataSetChanged();
			activity.showDefaultItem(sampleGroups);
		}
	}
	
}
