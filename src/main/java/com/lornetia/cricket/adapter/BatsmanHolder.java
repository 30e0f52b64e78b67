/*
 * Groups the six text views of one batsman row (name, balls, runs, fours, sixes, strike rate),
 * which CommentaryAdapter.bindBatsman fills from a BatsmanStats.
 */
package com.lornetia.cricket.adapter;

import android.widget.TextView;

class BatsmanHolder {
	TextView name;
	TextView ball;
	TextView runs;
	TextView fours;
	TextView sixes;
	TextView strikeRate;

	public BatsmanHolder(TextView name, TextView ball, TextView runs,
			TextView fours, TextView sixes, TextView strikeRate) {
		this.name = name;
		this.ball = ball;
		this.runs = runs;
		this.fours = fours;
		this.sixes = sixes;
		this.strikeRate = strikeRate;
	}
}
