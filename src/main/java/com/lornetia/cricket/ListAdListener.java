package com.lornetia.cricket;

import com.google.android.gms.ads.AdListener;

class ListAdListener extends AdListener {
	final DetailsListActivity activity;
	
	ListAdListener(DetailsListActivity activity) {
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
