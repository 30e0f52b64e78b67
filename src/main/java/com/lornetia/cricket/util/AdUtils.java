/*
 * Gives one place to ask whether ads are on, by reading the saved display-top-ad setting from
 * AppConfig.
 */
package com.lornetia.cricket.util;

import com.lornetia.cricket.model.AppConfig;

public class AdUtils {
	/**
	 * Ads are on when the last configuration turned them on ("tad"); banners and interstitials are
	 * created only then.
	 */
	public static boolean isAdsEnabled() {
		return AppConfig.getSavedDisplayTopAd();
	}
}
