// Stand-in for Google Play services (com.google.android.gms.ads), which can't be had here.
// Only the members this app calls, under the names it calls them by.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * The banner size the app asks for: the full width of the screen, height chosen by the ad.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	/**
	 * Holds no size, unlike the real AdSize.
	 */
	private AdSize() {
	}
}
