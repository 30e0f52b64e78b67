/*
 * Shows teams from a TeamListResponse, each with a name and an icon loaded from a URL built by
 * UrlBuilder. getView splits the work into createView and bindView, so a subclass can swap the
 * layout and add to the binding while keeping the name and icon logic. getTeam bounds-checks the
 * position and returns null outside the list.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.image.AppSingleton;
import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.model.TeamListResponse;
import com.lornetia.cricket.util.UrlBuilder;

import java.util.ArrayList;

public class TeamAdapter extends ArrayAdapter {
	private ArrayList teams;

	public TeamAdapter(Context context, int resource) {
		super(context, resource);
	}

	/**
	 * Reuses a recycled row and inflates the team layout only when none is given.
	 */
	protected View createView(View view) {
		return view == null ? LayoutInflater.from(getContext()).inflate(
				R.layout.list_element_league_teams, null) : view;
	}

	public TeamInfo2 getTeam(int position) {
		return teams != null && position < teams.size() && position > -1 ? (TeamInfo2) teams
				.get(position)
				: null;
	}

	protected void bindView(View root, int position) {
		TextView nameView = (TextView) root
				.findViewById(R.id.txt_league_team_name);
		ImageView imgView = (ImageView) root
				.findViewById(R.id.imgview_league_team_icon);
		TeamInfo2 teamInfo = getTeam(position);
		// The name view shows the value of getFlagUrl, while the icon URL is built from
		// getTeamName.
		nameView.setText(teamInfo.getFlagUrl());
		String url = UrlBuilder.buildTeamIconUrl(teamInfo.getTeamName());
		// When no URL is built, the default image shows.
		if (url != null) {
			// The team placeholder shows while the image loads and if the load fails.
			AppSingleton
					.getInstance()
					.getImageLoader()
					.get(
							url,
							com.android.volley.toolbox.ImageLoader.getImageListener(imgView, R.drawable.team_deafult,
									R.drawable.team_deafult));
		} else {
			imgView.setImageResource(R.drawable.team_deafult);
		}
	}

	public void setTeamList(TeamListResponse teamList) {
		// Holds the response's list by reference and does not notify. A null argument, as the
		// filter publishes before any list has come, leaves no rows.
		this.teams = teamList != null ? teamList.getTeams() : null;
	}

	@Override
	public int getCount() {
		return teams != null ? teams.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getTeam(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = createView(convertView);
		bindView(root, position);
		return root;
	}

}
