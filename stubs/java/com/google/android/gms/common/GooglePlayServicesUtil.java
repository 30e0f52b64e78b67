// Stand-in for Google Play services (com.google.android.gms.common), which can't be had here.
// Only the members this app calls, under the names it calls them by.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	/**
	 * The result code for a usable Google Play services.
	 */
	public static final int SUCCESS = 0;

	private GooglePlayServicesUtil() {
	}

	/**
	 * The stand-ins in this package are always present, so they are reported usable.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		// Checks nothing on the device, unlike the real method.
		return SUCCESS;
	}
}
