package com.lornetia.cricket;

import com.google.android.gms.ads.AdListener;

class ListAdListener extends AdListener {
	final DetailsListActivity activity;
	
	ListAdListener(DetailsListActivity activity) {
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
