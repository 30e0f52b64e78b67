package com.lornetia.cricket;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
	final MainActivity activity;
	
	MainAdListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes without calling super.onAdClosed(), unlike the other overrides here.
	 */
	@Override
	public void onAdClosed() {
		activity.finish();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		
		// Show the interstitial ad once it is loaded
		if(activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
			activity.interstitialAd.show();
		}
	}
	
	
}
