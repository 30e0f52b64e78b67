package com.lornetia.cricket.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a match row's views so repeated binds skip the view lookups.
 */
public class MatchViewHolder {
	public TextView homeTeamName;
	public TextView awayTeamName;
	public TextView matchStatus;
	public TextView matchPlace;
	public TextView team1Score;
	public TextView liveText;
	public ImageView homeTeamImage;
	public ImageView awayTeamImage;

	public MatchViewHolder(TextView homeTeamName, TextView awayTeamName, TextView matchStatus,
			TextView matchPlace, TextView team1Score, TextView liveText, ImageView homeTeamImage,
			ImageView awayTeamImage) {
		this.homeTeamName = homeTeamName;
		this.awayTeamName = awayTeamName;
		this.matchStatus = matchStatus;
		this.matchPlace = matchPlace;
		this.team1Score = team1Score;
		this.liveText = liveText;
		this.homeTeamImage = homeTeamImage;
		this.awayTeamImage = awayTeamImage;
	}
}
