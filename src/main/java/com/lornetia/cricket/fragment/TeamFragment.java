/*
 * Shows a team's tabbed pager. onCreateView reads the team id, name and icon source from the
 * arguments and builds a CompetitionTabsAdapter bound to a SlidingTabLayout. The adapter gets
 * MenuItem2.createMenu(0), type 0 and no dates. The refresh action shows a loader and asks the
 * adapter to update the visible tab with this fragment as RefreshListener; onRefresh hides the
 * loader.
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
import com.lornetia.cricket.adapter.CompetitionTabsAdapter;
import com.lornetia.cricket.listener.RefreshListener;
import com.lornetia.cricket.model.MenuItem2;
import com.lornetia.cricket.pagerindicator.SlidingTabLayout;
import com.lornetia.cricket.util.DataProvider;

import java.util.ArrayList;

public class TeamFragment extends Fragment implements RefreshListener {

	private CompetitionTabsAdapter adapter;
	private String teamName;
	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * Exceptions, such as one from a null pager before onCreateView has run, are swallowed, so a
	 * failed refresh shows no message.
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
		View rootView = inflater.inflate(R.layout.fragment_competion_details_layout, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.vpager_competion_details);
		tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tabindicator_competion_details);

		String teamId = getArguments().getString("ARGS_EXTRA_TEAM_ID");
		teamName = getArguments().getString("ARGS_EXTRA_TEAM_NAME");

		// The same type 0 goes to createMenu and to the adapter, and both date arguments are null.
		ArrayList<MenuItem2> menuItems = MenuItem2.createMenu(0);
		String iconSource = getArguments().getString("ARGS_EXTRA_ICON_SOURCE");
		adapter = new CompetitionTabsAdapter(getActivity(), teamId, 0, menuItems, iconSource, teamName, null, null);
		viewPager.setAdapter(adapter);

		tabLayout.setViewPager(viewPager);

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh, menu);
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
		// Without this call the refresh menu is never inflated, and onOptionsItemSelected never
		// sees action_refresh.
		setHasOptionsMenu(true);
	}

}
