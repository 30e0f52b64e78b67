/*
 * Hosts a tabbed pager for one competition. onViewCreated reads the competition id, league type,
 * dates, icon source and league name from the arguments. It builds tab items with
 * MenuItem2.createMenu(leagueType) and hands everything to a CompetitionPagerAdapter that is bound
 * to a SlidingTabLayout. The refresh menu action shows a loader and asks the adapter to update the
 * visible tab, passing this fragment as its RefreshListener; onRefresh hides the loader again. The
 * menu appears only because onActivityCreated calls setHasOptionsMenu(true).
 */
package com.lornetia.cricket.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lornetia.cricket.R;
import com.lornetia.cricket.adapter.CompetitionPagerAdapter;
import com.lornetia.cricket.listener.RefreshListener;
import com.lornetia.cricket.model.MenuItem2;
import com.lornetia.cricket.pagerindicator.SlidingTabLayout;
import com.lornetia.cricket.util.DataProvider;

import java.util.ArrayList;

public class CompetitionDetailsFragment extends Fragment implements RefreshListener {
	private CompetitionPagerAdapter adapter;
	private ViewPager viewPager;

	/**
	 * Shows the loader on the root view, then asks the adapter to refresh the tab at the pager's
	 * current position. Any exception is swallowed, so the action simply does nothing; this
	 * includes a null adapter or pager when the view has not been created yet.
	 */
	private void refreshCurrentTab() {
		try {
			DataProvider.showLoader(getView());
			adapter.updateTab(viewPager.getCurrentItem(), this);
		} catch (Exception e) {
		}

	}

	@Override
	public void onRefresh() {
		DataProvider.hideLoader(getView());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_competion_details_layout, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh, menu);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewPager = (ViewPager) view.findViewById(R.id.vpager_competion_details);
		SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.tabindicator_competion_details);
		// Arguments are required here: a fragment created without them throws on getArguments()
		// before the pager is set up.
		String competitionId = getArguments().getString("competitionId");
		int leagueType = getArguments().getInt("Constants.INTENT_EXTRA_LEAGUE_TYPE");
		String endDate = getArguments().getString("Constants.INTENT_EXTRA_END_DATE");
		String startDate = getArguments().getString("Constants.INTENT_EXTRA_START_DATE");
		ArrayList<MenuItem2> menuItems = MenuItem2.createMenu(leagueType);
		String iconSource = getArguments().getString("ARGS_EXTRA_ICON_SOURCE");
		String leagueName = getArguments().getString("Constants.INTENT_EXTRA_LEAGUE_NAME");
		adapter = new CompetitionPagerAdapter(getActivity(), competitionId, leagueType, menuItems, iconSource, leagueName, endDate,
				startDate);
		viewPager.setAdapter(adapter);
		slidingTabLayout.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshCurrentTab();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

}
