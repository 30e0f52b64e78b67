package com.lornetia.cricket;

import com.google.android.gms.ads.AdListener;

class MediaAdListener extends AdListener {
	final MediaIntermediateScreen activity;
	
	MediaAdListener(MediaIntermediateScreen activity) {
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
