/*
 * Lists matches fetched with ApiClient from the MATCHES_LIST_URL argument and parsed by
 * MatchListParser. Loading starts in onResume through onRetry and again on the refresh action,
 * with this fragment acting as response, error and ResponseListener callback. onResponse fills the
 * adapter and hides both indicators, and onErrorResponse hides them and shows the no-network
 * layout. handleResponse requests the list again using the server's timestamp. Tapping a started
 * match opens DetailsActivity with URLs built for that match, while tapping an upcoming one only
 * shows a toast.
 */
package com.lornetia.cricket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.DetailsActivity;
import com.lornetia.cricket.R;
import com.lornetia.cricket.adapter.MatchListAdapter;
import com.lornetia.cricket.model.Match;
import com.lornetia.cricket.model.MatchListParser;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.util.UrlBuilder;

public class MatchesListFragment extends NetworkStatusFragment implements AdapterView.OnItemClickListener, Response.ErrorListener, ResponseListener {

	private MatchListAdapter adapter;
	private boolean appInstalled;
	private String commentaryUrl;
	private String scorecardUrl;
	Handler handler;

	private View rootView;

	private String matchesListUrl;
	private String interstitialAd;

	private String cricketMetaUrl;
	private String cricketDataUrl;
	private boolean onlyConstant;
	private boolean showTopAd;
	private int tvStatus;
	private boolean isTracker;
	/**
	 * Never reset once handleResponse sets it, including across later onResume reloads.
	 */
	private boolean hasLoaded;

	/**
	 * Assumes rootView exists; callers pass the result through setVisibility, which ignores a null
	 * view.
	 */
	private View findViewById(int res_id) {
		return rootView.findViewById(res_id);
	}

	/**
	 * Skips a null view, so missing layout ids do not throw.
	 */
	private void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Requests with the device clock as the timestamp; onResume and RefreshRunnable also come
	 * through here.
	 */
	@Override
	public void onRetry() {
		loadMatches(System.currentTimeMillis());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.matches_list_layout, null);
		
		matchesListUrl = getArguments().getString("MATCHES_LIST_URL");
		cricketDataUrl = getArguments().getString("CRICKETDATAURL");
		cricketMetaUrl = getArguments().getString("CRICKETMETAURL");
		tvStatus = getArguments().getInt("CRICKETTVSTATUS");
		isTracker = getArguments().getBoolean("IS_TRAKER", false);

		commentaryUrl = getArguments().getString("commentryUrl");
		scorecardUrl = getArguments().getString("scorecardUrl");

		appInstalled = getArguments().getBoolean("appinstalled", false);
		interstitialAd = getArguments().getString("intersialad");
		onlyConstant = getArguments().getBoolean("isonlyconstant", false);
		showTopAd = getArguments().getBoolean("IS_DISPLAYTOPAD", false);
		FragmentActivity activity = getActivity();
		// Without an activity no view is returned and the adapter stays null; loadMatches checks
		// getActivity() before touching it.
		if (activity != null) {
			handler = new Handler();

			ListView listView = (ListView) findViewById(R.id.live_match_list);
			adapter = new MatchListAdapter(activity, 0);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			return rootView;
		}
		return null;

	}

	public void loadMatches(long timestamp) {
		if (getActivity() != null) {
			// The full-screen initial indicator appears only while the list is empty. Later
			// refreshes show just the refresh indicator, so loaded matches stay visible.
			if (adapter.getCount() == 0) {
				setVisibility(findViewById(R.id.initial_loading_indicator), View.VISIBLE);
			}
			setVisibility(findViewById(R.id.refresh_indicator), View.VISIBLE);
			// hasLoaded is false until the first handleResponse and changes how appendToken builds the
			// URL.
			String requestUrl = UrlBuilder.appendToken(matchesListUrl, timestamp, hasLoaded);
			ApiClient.request(requestUrl, new MatchListParser(), this, this);
			hideNoNetworkLayout(rootView);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh, menu);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		setVisibility(findViewById(R.id.refresh_indicator), View.GONE);
		setVisibility(findViewById(R.id.initial_loading_indicator), View.GONE);
		showNoNetwork();
	}

	/**
	 * Each call issues a new request at once, stamped with the server's timestamp instead of the
	 * device clock. The indicators stay visible until a response or an error arrives.
	 */
	@Override
	public void handleResponse(ServerResponse failed) {
		hasLoaded = true;
		loadMatches(failed.getServerTimestamp());
	}

	/**
	 * Replaces the whole list rather than merging into it, then hides both indicators. The result
	 * must be a MatchListParser, or the cast throws.
	 */
	public void onMatchesLoaded(ApiResponse result) {
		MatchListParser parser = (MatchListParser) result;
		adapter.setMatches(parser.getMatches());
		adapter.notifyDataSetChanged();
		setVisibility(findViewById(R.id.refresh_indicator), View.GONE);
		setVisibility(findViewById(R.id.initial_loading_indicator), View.GONE);

	}

	@Override
	public void onResponse(Object result) {
		onMatchesLoaded((ApiResponse) result);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			loadMatches(System.currentTimeMillis());
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Reloads on every resume, including the return from DetailsActivity, so the list is fetched
	 * again each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		onRetry();

	}

	private Runnable refreshRunnable = new RefreshRunnable(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DetailsActivity.class);
		Match match = adapter.getMatch(position);
		// A match counts as upcoming only when its flag equals "1", ignoring case. In that case
		// the toast shows its prepared time, for example "Match Today at 08:00 PM".
		if (!match.getUpcoming().equalsIgnoreCase("1")) {
			// The match file is substituted into the scorecard and commentary URL templates.
			String matchScorecardUrl = UrlBuilder.replaceMatchFile(scorecardUrl, match.getMatchFile());
			String matchCommentaryUrl = UrlBuilder.replaceMatchFile(commentaryUrl, match.getMatchFile());

			TeamInfo2 team1 = new TeamInfo2(match.getTeam1Name(), match.getTeam1ShortName(), match.getTeam1FlagUrl());

			TeamInfo2 team2  = new TeamInfo2(match.getTeam2Name(), match.getTeam2ShortName(), match.getTeam2FlagUrl());
			// The extras reuse the keys this fragment reads from its own arguments, so its
			// configuration passes on unchanged, together with the per-match URLs and both teams.
			intent.putExtra("team2", team2);
			intent.putExtra("team1", team1);

			intent.putExtra("scorecardUrl", matchScorecardUrl);
			intent.putExtra("commentryUrl", matchCommentaryUrl);
			intent.putExtra("CRICKETDATAURL", cricketDataUrl);
			intent.putExtra("CRICKETMETAURL", cricketMetaUrl);
			intent.putExtra("CRICKETTVSTATUS", tvStatus);
			intent.putExtra("match status", match.getStatus());
			intent.putExtra("appinstalled", appInstalled);
			intent.putExtra("isonlyconstant", onlyConstant);
			intent.putExtra("intersialad", interstitialAd);
			intent.putExtra("IS_DISPLAYTOPAD", showTopAd);
			startActivity(intent);

		} else {

			Toast.makeText(getActivity(), "Match " + match.getFormattedTime(), Toast.LENGTH_SHORT).show();

		}
	}
}
