package com.lornetia.cricket;

import com.google.android.gms.ads.AdListener;

class MediaAdListener extends AdListener {
	final MediaIntermediateScreen activity;
	
	MediaAdListener(MediaIntermediateScreen activity) {
		this.activity = activity;
	}

	/**
	 * Finishes the screen after the superclass a() runs.
	 */
	@Override
	public void a() {
		super.a();
		activity.finish();
	}
}
