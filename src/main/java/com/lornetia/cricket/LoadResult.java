package com.lornetia.cricket;

import com.lornetia.cricket.model.AppUpdate;

import java.util.ArrayList;

/**
 * Carries results to onPostExecute: leagues holds the series list and teams holds the team list.
 */
class LoadResult {
	final MainActivity activity;
	ArrayList leagues;
	ArrayList teams;
	AppUpdate info;
	
	public LoadResult(MainActivity activity, ArrayList leagues, ArrayList teams, AppUpdate info) {
		this.activity = activity;
		this.leagues = leagues;
		this.teams = teams;
		this.info = info;
	}
	
}
