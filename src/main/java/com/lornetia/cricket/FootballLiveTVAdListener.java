package com.lornetia.cricket;

import com.google.android.gms.ads.AdListener;

class FootballLiveTVAdListener extends AdListener {
	final FootballLiveTVActivity activity;
	
	FootballLiveTVAdListener(FootballLiveTVActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes the screen after the superclass onAdClosed() runs.
	 */
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		activity.finish();
	}

}
