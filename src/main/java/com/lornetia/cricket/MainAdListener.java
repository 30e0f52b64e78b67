package com.lornetia.cricket;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
	final MainActivity activity;
	
	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes without calling super.a(), unlike the other overrides here.
	 */
	@Override
	public void a() {
		activity.finish();
	}

	@Override
	public void b() {
		super.b();
		
		// Show the interstitial ad once it is loaded
		if(activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
			activity.interstitialAd.show();
		}
	}
	
	
}
