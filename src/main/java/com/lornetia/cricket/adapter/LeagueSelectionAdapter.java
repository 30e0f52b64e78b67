/*
 * Lists leagues with a checkbox each so the user can select them, and filters the list by name
 * through LeagueFilter. allLeagues holds the full list given to updateLeagues, and leagues holds
 * the filtered list that is shown. Selection is stored on each League2 object, so it is kept
 * across filtering and row reuse. Tapping either the name or the checkbox changes the league's
 * selected flag.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.image.AppSingleton;
import com.lornetia.cricket.model.League2;
import com.lornetia.cricket.util.UrlBuilder;

import java.util.ArrayList;

public class LeagueSelectionAdapter extends ArrayAdapter implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	ArrayList allLeagues;
	/**
	 * The visible list, replaced only by LeagueFilter.publishResults; it stays null until a filter
	 * has published.
	 */
	ArrayList leagues;
	/**
	 * The last filter text, null until a filter first runs.
	 */
	CharSequence filterText;
	private LeagueFilter leagueFilter;

	public LeagueSelectionAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);

	}

	/**
	 * Returns null for any position outside the visible list.
	 */
	public League2 getLeague(int position) {
		return (leagues != null && leagues.size() > position && position > -1 ? (League2) leagues
				.get(position) : null);
	}

	public ArrayList getAllLeagues() {
		return allLeagues;
	}

	/**
	 * Reruns the last filter on the new list. Android's Filter matches on a worker thread and
	 * publishes on the UI thread, so the visible list changes later, not within this call.
	 */
	public void updateLeagues(ArrayList leagues) {
		this.allLeagues = leagues;
		getFilter().filter(filterText);
	}

	@Override
	public int getCount() {
		return this.leagues != null ? this.leagues.size() : 0;
	}

	@Override
	public Filter getFilter() {
		if (leagueFilter == null)
			leagueFilter = new LeagueFilter(this);
		return leagueFilter;
	}

	@Override
	public Object getItem(int position) {
		return getLeague(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflator = LayoutInflater.from(getContext());
			view = inflator.inflate(R.layout.list_element_select_league, null);
		}
		TextView textView = (TextView) view
				.findViewById(R.id.txt_select_league_name);

		League2 league = getLeague(position);

		textView.setText(league.getName());

		CheckBox selectionIndicator = (CheckBox) view
				.findViewById(R.id.checkbox_league_selection_indicator);
		// The tag is set before setChecked so that, on a reused row whose listener is still this
		// adapter, any change callback updates this league rather than the one the row showed
		// before.
		selectionIndicator.setTag(league);

		ImageView imgView_leagueIcon = (ImageView) view
				.findViewById(R.id.imgview_league_icon);

		selectionIndicator.setChecked(league.isSelected());

		selectionIndicator.setOnCheckedChangeListener(this);

		// The name's tag points at the checkbox, which onClick follows to reach the league.
		textView.setTag(selectionIndicator);
		textView.setOnClickListener(this);

		// The logo is fetched through Volley's ImageLoader, and the default team drawable is shown
		// while loading and on error.
		String urlModeIcon = UrlBuilder.buildLeagueLogoUrl(league.getId(), false);
		if (urlModeIcon != null) {

			AppSingleton.getInstance().getImageLoader()
					.get(urlModeIcon,
							com.android.volley.toolbox.ImageLoader.getImageListener(imgView_leagueIcon, R.drawable.team_deafult,
									R.drawable.team_deafult));
		}

		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean state) {
		((League2) v.getTag()).setSelected(state);
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v.getTag();
		League2 league = (League2) checkBox.getTag();
		league.toggleSelected();
		checkBox.setChecked(league.isSelected());
	}
}
