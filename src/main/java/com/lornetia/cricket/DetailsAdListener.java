package com.lornetia.cricket;

import com.google.android.gms.ads.AdListener;

class DetailsAdListener extends AdListener {
	final DetailsActivity activity;
	
	DetailsAdListener(DetailsActivity activity) {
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
