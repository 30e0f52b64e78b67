/*
 * Runnable that MatchesFragment posts to the UI thread when a feed load reports data. It hides the
 * main progress layout, gives the parser's channels to the list adapter and runs the adapter's
 * filter with an empty string. It hides the refresh indicator only for a complete result.
 */
package com.lornetia.cricket.fragment;

import android.view.View;

import com.lornetia.cricket.R;

class HideIndicatorTask implements Runnable {
	final MatchesFragment outer;
	private final boolean isPartial;

	HideIndicatorTask(MatchesFragment matchesFragment, boolean isPartial) {
		this.outer = matchesFragment;
		this.isPartial = isPartial;
	}

	@Override
	public void run() {
		outer.findViewById(R.id.main_progress_layout).setVisibility(View.GONE);
		outer.adapter.setChannels(outer.parser.getChannels());
		outer.adapter.getFilter().filter("");
		if (!isPartial) {
			outer.findViewById(R.id.refresh_indicator).setVisibility(View.GONE);
		}
	}
}
