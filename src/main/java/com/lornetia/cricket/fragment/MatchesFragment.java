/*
 * Shows a list of channels loaded by an UpdateCheckThread, whose source comes from the "tag",
 * "data" and "meta" arguments. The thread reports through onUpdateChecked and onUpdateStatus, and
 * both only post a task through runOnUi. onUpdateChecked first stores the result in the
 * package-visible parser field, so HideIndicatorTask and ErrorStateTask can read it together with
 * adapter and findViewById. Refresh and retry restart loading from the arguments, and only one
 * loader thread started here runs at a time.
 */
package com.lornetia.cricket.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import com.lornetia.cricket.R;
import com.lornetia.cricket.adapter.ChannelAdapter;
import com.lornetia.cricket.model.ArticleFeedParser;
import com.lornetia.cricket.update.HttpResult;
import com.lornetia.cricket.update.UpdateCheckThread;
import com.lornetia.cricket.update.UpdateInfo;
import com.lornetia.cricket.update.UpdateListener;
import com.lornetia.cricket.update.UpdateSource;
import com.lornetia.cricket.util.AppUtils;

public class MatchesFragment extends NetworkStatusFragment implements AdapterView.OnItemClickListener, UpdateListener {
	private View rootView;
	ChannelAdapter adapter;
	ArticleFeedParser parser;

	/**
	 * A new thread is created only after this one has finished, so a refresh during a load is
	 * ignored.
	 */
	private UpdateCheckThread loader;
	private boolean showTopAd;
	private boolean fromFootballLiveTv;
	private String interstitialId;

	private void reloadFromArguments() {
		Bundle arguments = getArguments();
		startLoading(arguments.getString("tag"), arguments.getString("data"), arguments.getString("meta"));
	}

	/**
	 * Drops the task when the fragment has no activity, so callbacks that arrive after detaching
	 * never reach the views.
	 */
	private void runOnUi(Runnable runnable) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	/**
	 * When arguments exist they override all three parameters, so the parameters only matter for a
	 * fragment without arguments. Each load uses a fresh ArticleFeedParser, and the parser field
	 * changes only when onUpdateChecked delivers a result.
	 */
	private void startLoading(String tag, String dataUrl, String metaUrl) {
		if (loader == null || !loader.isAlive()) {
			Bundle arguments = getArguments();

			if (arguments != null) {
				tag = arguments.getString("tag");
				dataUrl = arguments.getString("data");
				metaUrl = arguments.getString("meta");
			}
			UpdateSource source = new UpdateSource(tag, dataUrl, metaUrl);
			ArticleFeedParser parser = new ArticleFeedParser(null, getActivity());
			loader = new UpdateCheckThread(getActivity(), source, parser, this);
			loader.start();
			findViewById(R.id.refresh_indicator).setVisibility(View.VISIBLE);
			hideNoNetworkLayout(rootView);
		}

	}

	@Override
	public void onRetry() {
		reloadFromArguments();
	}

	/**
	 * Returns null before onCreateView has inflated the root view.
	 */
	protected View findViewById(int res_id) {
		return rootView != null ? rootView.findViewById(res_id) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_football_tv, null);
		ListView listView = (ListView) rootView.findViewById(R.id.list_view);
		adapter = new ChannelAdapter(getActivity(), 0, 0, new ArrayList<>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Bundle arguments = getArguments();
		startLoading(arguments.getString("tag"), arguments.getString("data"), arguments.getString("meta"));
		interstitialId = arguments.getString("intersialad");
		showTopAd = arguments.getBoolean("IS_DISPLAYTOPAD", false);
		fromFootballLiveTv = arguments.getBoolean("FROM_FOOTBALL_LIVETV");
		// When the fragment is opened from football live TV, an interstitial id that does not
		// contain "6" is cleared, so onItemClick passes null instead.
		if (fromFootballLiveTv && interstitialId != null && !interstitialId.contains("6")) {
			interstitialId = null;
		}
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh, menu);
	}

	@Override
	public void onUpdateChecked(UpdateInfo info, boolean isPartial) {
		this.parser = (ArticleFeedParser) info;
		runOnUi(new HideIndicatorTask(this, isPartial));
	}

	@Override
	public void onUpdateStatus(HttpResult httpResult, int status_code, UpdateInfo info) {
		// Only the status code is used; ErrorStateTask decides on the UI thread which indicators
		// to hide.
		runOnUi(new ErrorStateTask(this, status_code));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			reloadFromArguments();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Player links are null while no feed has loaded; the interstitial id may already have
		// been cleared in onCreateView.
		AppUtils.onItemClicked(parent, v, position, id, getActivity(), true,
				parser != null ? parser.getPlayerLinks() : null, parser.getExtraItems(), interstitialId, showTopAd);
	}
}
