// Stand-in for Google Play services (com.google.android.gms.ads), which can't be had here.
// Only the members this app calls, under the names it calls them by.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner holder that can be added to any layout. No ad can be fetched without Google Play
 * services, so it never shows anything and the screen looks as it does with no ad.
 */
public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Size and unit id are ignored, unlike the real AdView, which stores both.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The request is never answered with an ad, so the view stays empty.
	 */
	public void loadAd(AdRequest request) {
		removeAllViews();
	}

	public void pause() {
		// No ad is shown, so there is nothing to pause.
	}

	public void resume() {
		// No ad is shown, so there is nothing to resume.
	}

	public void destroy() {
		removeAllViews();
	}
}
