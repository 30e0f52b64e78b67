package com.lornetia.cricket.util;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lornetia.cricket.WatchCricketApp;

public class AdUtils {
	/**
	 * Ads are served through Google Play services, so banners and interstitials are created only
	 * when it is available on the device.
	 */
	public static boolean isAdsEnabled() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(WatchCricketApp.getAppContext()) == 0;
	}
}
