package com.lornetia.cricket.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches the commentary header's views: two batsman slots, two bowler slots, the two score lines
 * and the status.
 */
class MatchHolder {
	View batsmen1;
	View batsmen2;
	View bowler1;
	View bowler2;
	TextView team1Score;
	TextView team2Score;
	TextView status;

	public MatchHolder(View batsmen1, View batsmen2, View bowler1, View bowler2,
			TextView team1Score, TextView team2Score, TextView status) {
		this.batsmen1 = batsmen1;
		this.batsmen2 = batsmen2;
		this.bowler1 = bowler1;
		this.bowler2 = bowler2;
		this.team1Score = team1Score;
		this.team2Score = team2Score;
		this.status = status;
	}
}
