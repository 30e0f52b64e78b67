/*
 * Lets the user tick teams from the server's team list and returns the ticked ones as League
 * objects built from each team's flag URL and name. Each request uses a SortedTeamList parser
 * built from the caller's teams. A ServerResponse triggers a reload with the server timestamp and
 * refresh true, and an error shows a layout whose click retries. The last parsed list is kept in
 * teamList and pushed into the adapter by refreshAdapter. Back and Done save the selection; Up
 * finishes without it.
 */
package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.adapter.TeamSelectAdapter;
import com.lornetia.cricket.fragment.NetworkStatusFragment;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.League;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.model.SortedTeamList;
import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.model.TeamListResponse;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;

import java.util.ArrayList;

public class SelectTeamActivity extends AdActivity implements View.OnClickListener, Response.ErrorListener, ResponseListener {
	
	/**
	 * Teams the caller passed in, null when the extra is absent; only handed to each new parser.
	 */
	private ArrayList<League> selectedTeams;
	private TeamListResponse teamList;
	TeamSelectAdapter adapter;

	/**
	 * The first load and any retry use the device clock with refresh false.
	 */
	private void loadTeams(long time, boolean refresh) {
		String teamsUrl = AppConfig.getAllTeamsUrl();
		String latestUrl   = UrlBuilder.appendToken(teamsUrl, time, refresh);
		SortedTeamList  parser = new SortedTeamList(selectedTeams);
		ApiClient.request(latestUrl,parser,this,this);
	}
	
	/**
	 * Wires the search view the same way as the league screen, but with the team listeners;
	 * reached only on API 11 and later.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupSearch(Menu menu) {
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new TeamQueryListener(this));
		searchManager.setOnCancelListener(new TeamSearchCancelListener(this));
		searchManager.setOnDismissListener(new TeamSearchDismissListener(this));
	}

	private void setupTitle() {
		if (DataProvider.isHoneycombOrLater()) {
			setupActionBar();
		} else {
			setTitle(getString(R.string.title_select_team));
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.title_select_team));
	}

	/**
	 * teamList stays null until the first response arrives; until then this does nothing.
	 */
	private void refreshAdapter() {
		if (teamList != null) {
			adapter.setTeamList(teamList);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets no result until a team list has reached the adapter; after that, a list still comes
	 * back as RESULT_OK even when nothing is ticked, just empty. Example: of 5 teams with 2
	 * ticked, the extra holds 2 League entries.
	 */
	private void saveSelection() {
		if (adapter.getTeamList() != null) {
			ArrayList selected = new ArrayList();
			ArrayList allTeams = adapter.getTeamList().getTeams();
			for (int index = 0; index < allTeams.size(); index++){
				TeamInfo2 teamInfo = (TeamInfo2) allTeams.get(index);
				if (teamInfo.isSelected()) {
					selected.add(new League(teamInfo.getFlagUrl(),
							teamInfo.getTeamName()));
				}
			}
			Intent intent = new Intent();
			intent.putExtra("INTENT_EXTRA_SELECTED_TEAM",
					selected);
			setResult(RESULT_OK, intent);
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		NetworkStatusFragment.showMessageLayout(
				findViewById(R.id.rl_team_select_main), this, "COULD NOT GET DATA\n PLEASE RETRY");
	}

	@Override
	public void handleResponse(ServerResponse response) {
		loadTeams(response.getServerTimestamp(),true);
	}
	
	/**
	 * Every ApiResponse here is cast to SortedTeamList, and the rl_team_select_main view is hidden
	 * afterwards.
	 */
	public void handleResponse(ApiResponse response) {
		teamList = (SortedTeamList) response;
		refreshAdapter();
		DataProvider.setVisibility(findViewById(R.id.rl_team_select_main), View.GONE);
	}

	/**
	 * Volley hands over an Object; the cast makes the call use the ApiResponse overload.
	 */
	@Override
	public void onResponse(Object o) {
		handleResponse((ApiResponse) o);
	}
	/**
	 * The result is set before finish so that it reaches the caller.
	 */
	public void confirmSelection() {
		saveSelection();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Saved before super, which finishes the activity.
		saveSelection();
		super.onBackPressed();
	}

	/**
	 * Retry from the error layout: hide the layout, then request again as a first load.
	 */
	@Override
	public void onClick(View v) {
		NetworkStatusFragment.hideNoNetworkLayout(findViewById(R.id.rl_team_select_main));
		loadTeams(System.currentTimeMillis(),false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_team_layout);
		Intent intent = getIntent();
		selectedTeams= (ArrayList<League>) intent.getSerializableExtra("INTENT_EXTRA_SELECTED_TEAMS");
		ListView listView = (ListView) findViewById(R.id.list_league_standings);
		adapter = new TeamSelectAdapter(this, 0);
		listView.setAdapter(adapter);
		refreshAdapter();
		loadTeams(System.currentTimeMillis(),false);
		setupTitle();
		loadAds(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_select, menu);
		if (DataProvider.isHoneycombOrLater())
			setupSearch(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes without saveSelection, so ticks made here are not returned.
		if (item.getItemId() == R.id.menu_done)
			confirmSelection();
		else if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}
}
