/*
 * Groups the text views of one bowler row so CommentaryAdapter.bindBowler can look them up once
 * per bind and fill them from a Bowler's figures.
 */
package com.lornetia.cricket.adapter;

import android.widget.TextView;

class BowlerHolder {
	TextView name;
	TextView overs;
	TextView runs;
	TextView wides;
	TextView noBalls;
	TextView economy;

	public BowlerHolder(TextView name, TextView overs, TextView runs,
			TextView wides, TextView noBalls, TextView economy) {
		this.name = name;
		this.overs = overs;
		this.runs = runs;
		this.wides = wides;
		this.noBalls = noBalls;
		this.economy = economy;
	}
}
