// Stand-in for Google Play services (com.google.android.gms.ads), which can't be had here.
// Only the members this app calls, under the names it calls them by.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad: onAdClosed() when the ad is closed, onAdLoaded() when it has loaded. The
 * stand-in ads never load and so are never shown or closed, and these are never called by them.
 */
public abstract class AdListener {

	public void onAdClosed() {
		// Nothing to do by default; subclasses finish their screen here.
	}

	public void onAdLoaded() {
		// Nothing to do by default; subclasses show the loaded ad here.
	}
}
