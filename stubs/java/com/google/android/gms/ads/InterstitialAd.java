// Stand-in for Google Play services (com.google.android.gms.ads), which can't be had here.
// Only the members this app calls, under the names it calls them by.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: isLoaded() stays false and the listener is never told of a
 * load, so every screen goes on as it does when no ad is available.
 */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Ignores the listener, which the real class keeps and calls on ad events.
	 */
	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
		// No ad can be fetched without Google Play services, so the listener hears nothing.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// Never loaded, so there is nothing to show.
	}
}
