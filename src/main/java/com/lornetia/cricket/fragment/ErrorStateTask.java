package com.lornetia.cricket.fragment;

import android.view.View;

import com.lornetia.cricket.R;

class ErrorStateTask implements Runnable {
	final MatchesFragment matchesFragment;
	private final int status_code;

	ErrorStateTask(MatchesFragment matchesFragment, int status_code) {
		this.matchesFragment = matchesFragment;
		this.status_code = status_code;
	}

	@Override
	public void run() {
		MatchesFragment outer = matchesFragment;
		// For codes 1 to 4, the load has ended: the refresh indicator hides, and the no-network
		// layout is shown only when no articles have been loaded yet, so earlier content stays on
		// screen.
		if (status_code == 4 || status_code == 2
				|| status_code == 3 || status_code == 1) {
			if (outer.parser == null || outer.parser.getChannels() == null || outer.parser.getChannels().isEmpty()) {
				outer.showNoNetwork();
			}
			outer.findViewById(R.id.refresh_indicator).setVisibility(View.GONE);
		} else if (status_code == 5) {
			outer.findViewById(R.id.refresh_indicator).setVisibility(View.GONE);
		}

	}
}
