/*
 * Lets the user tick leagues from the server's series list and hands the ticked ones back to the
 * caller as a RESULT_OK extra. onCreate requests the list through ApiClient, using a
 * SeriesListParser built from the leagues the caller passed in. A parsed series list fills the
 * adapter, and a ServerResponse triggers a fresh request with the server's timestamp. An error
 * shows a retry layout, and a click on it reloads the list. Back and the Done item save the
 * selection before leaving, while Up finishes without saving.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.adapter.LeagueSelectionAdapter;
import com.lornetia.cricket.fragment.NetworkStatusFragment;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.League2;
import com.lornetia.cricket.model.LeagueInfo;
import com.lornetia.cricket.model.SeriesListParser;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;

import java.util.ArrayList;

public class SelectLeaguesActivity extends AdActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		Response.ErrorListener, ResponseListener {
	
	/**
	 * The leagues the caller passed in, null when the extra is absent; only handed to the parser.
	 */
	private ArrayList selectedLeagues;
	LeagueSelectionAdapter adapter;
	
	/**
	 * The first load and any retry pass the device clock with refresh false; only a ServerResponse
	 * reload passes the server time with refresh true.
	 */
	private void loadLeagues(long time, boolean refresh) {
		
		 String seriesUrl = AppConfig.getAllSeriesUrl();
		 String latestUrl = UrlBuilder.appendToken(seriesUrl, time, refresh);
	     SeriesListParser parser = new SeriesListParser(selectedLeagues);
	     ApiClient.request(latestUrl, parser, this, this);
	}
	
	/**
	 * Query text goes to LeaguesQueryListener, and the SearchManager cancel and dismiss callbacks
	 * go to their own listeners, each given this activity.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupSearch(Menu menu) {
		SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new LeaguesQueryListener(this));
		searchManager.setOnCancelListener(new LeaguesSearchCancelListener(this));
		searchManager.setOnDismissListener(new LeaguesSearchDismissListener(this));
	}
	
	private void setupTitle() {
		if (DataProvider.isHoneycombOrLater()) {
			setupActionBar();
		} else {
			setTitle(getString(R.string.title_select_league));
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.title_select_league));
	}

	/**
	 * Does nothing until the adapter has leagues, so no result is set and the caller sees
	 * RESULT_CANCELED. Otherwise each ticked League2 is copied into a LeagueInfo, and a list is
	 * still returned as RESULT_OK when none is ticked, just empty.
	 */
	private void saveSelection() {
			if (adapter.getAllLeagues() != null) {
				ArrayList selected = new ArrayList();
				ArrayList allLeagues = adapter.getAllLeagues();
				for (int index = 0; index < allLeagues.size(); index++) {
					League2 league = (League2) allLeagues.get(index);
					if (league.isSelected())
						selected.add(new LeagueInfo(league
								.getName(), league
								.getId(), league.getType(),
								league.getEdate(), league
										.getSdate()));
				}
				
				Intent intent = new Intent();
				intent.putExtra("selected_compition", selected);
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
		loadLeagues(response.getServerTimestamp(),true);
	}
	
	/**
	 * The rl_select_league_main view is hidden after any response, whether or not it was a series
	 * list.
	 */
	public void handleResponse(ApiResponse response) {
		if (response instanceof SeriesListParser)
			updateAdapter(((SeriesListParser) response).getSeries());
		DataProvider.setVisibility(findViewById(R.id.rl_select_league_main), View.GONE);
	}

	/**
	 * Volley delivers an Object; casting it to ApiResponse makes the call use the ApiResponse
	 * overload.
	 */
	@Override
	public void onResponse(Object o) {
		handleResponse((ApiResponse) o);
	}

	public void updateAdapter(ArrayList leagueList) {
		adapter.updateLeagues(leagueList);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * saveSelection must run before finish so that the result is set when the caller receives it.
	 */
	public void confirmSelection() {
		saveSelection();
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Saved before super, because super finishes the activity.
		saveSelection();
		super.onBackPressed();
	}
	
	/**
	 * Retry click from the error layout: hide the layout, then request again as a first load.
	 */
	@Override
	public void onClick(View v) {
		NetworkStatusFragment.hideNoNetworkLayout(findViewById(R.id.rl_team_select_main));
		loadLeagues(System.currentTimeMillis(),false);	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_leagues);
		Intent intent = getIntent();
		selectedLeagues = (ArrayList) intent.getSerializableExtra("INTENT_EXTRA_SELECTED_COMPETION");
		ListView listView = (ListView) findViewById(R.id.list_select_leagues);
		adapter = new LeagueSelectionAdapter(this, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setupTitle();
		loadAds(false);
		loadLeagues(System.currentTimeMillis(),false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_select, menu);
		if (DataProvider.isHoneycombOrLater())
			setupSearch(menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The checkbox is set to the opposite of the model state, and the model takes the box's
		// state, so the row and the data agree without notifyDataSetChanged.
		League2 league = adapter.getLeague(position);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_league_selection_indicator);
		if (league.isSelected())
			checkBox.setChecked(false);
		else
			checkBox.setChecked(true);
		league.setSelected(checkBox.isChecked());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes without calling saveSelection, so ticks made here are not returned.
		if (item.getItemId() == R.id.menu_done)
			confirmSelection();
		else if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}
}
