package com.lornetia.cricket;

import com.lornetia.cricket.model.AppUpdate;

import java.util.ArrayList;

/**
 * Carries results to onPostExecute: items holds the series list and teams holds the player list.
 */
class LoadResult {
	final MainActivity activity;
	ArrayList items;
	ArrayList teams;
	AppUpdate info;
	
	public LoadResult(MainActivity activity, ArrayList items, ArrayList teams, AppUpdate info) {
		this.activity = activity;
		this.items = items;
		this.teams = teams;
		this.info = info;
	}
	
}
