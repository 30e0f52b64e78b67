/*
 * Adds optional banner ads to an activity. loadAds creates smart-banner AdViews and places them in
 * holder layouts found in the current content view. The lifecycle overrides then forward pause,
 * resume and destroy to whichever banners were created. loadAds must run after a content view is
 * set, because it looks the holders up with findViewById.
 */
package com.lornetia.cricket;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.lornetia.cricket.util.AdUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdActivity extends FragmentActivity {
	
	/**
	 * The emulator id makes requests made from the emulator return test ads.
	 */
	public final static String testDeviceId = AdRequest.DEVICE_ID_EMULATOR;
	
	private AdView topAdView;
	private AdView bottomAdView;
	
	private AdView createAdView(String adUnitId) {
		AdView adView = new AdView(AdActivity.this);
		adView.setAdSize(AdSize.SMART_BANNER);			
		adView.setAdUnitId(adUnitId);
		return adView;
	}
	
	/**
	 * Does nothing when AdUtils reports ads as off. The top banner is added only when showTopAd is
	 * true, while the bottom one is always tried. A holder that is missing or is not a
	 * LinearLayout is skipped silently, and its field stays null.
	 */
	protected void loadAds(boolean showTopAd) {
		if(AdUtils.isAdsEnabled()) {
			if(showTopAd) {
				View topAdLayout = findViewById(R.id.top_ad_holder);
				if(topAdLayout != null && topAdLayout instanceof LinearLayout) {					
					LinearLayout topLayout = (LinearLayout) topAdLayout;
					topAdView = createAdView(getString(R.string.top_ad_unit_id));			
					topLayout.addView(topAdView);		
					topAdView.loadAd(new AdRequest.Builder()
					.addTestDevice(testDeviceId)
					.build());
				}
			}
		
			View bottomAdLayout = findViewById(R.id.bottom_ad_parent);
			if(bottomAdLayout != null && bottomAdLayout instanceof LinearLayout) {
				LinearLayout bottomLayout = (LinearLayout) bottomAdLayout;
				bottomAdView = createAdView(getString(R.string.bottom_ad_unit_id));				
				bottomLayout.addView(bottomAdView);	
				bottomAdView.loadAd(new AdRequest.Builder()
				.addTestDevice(testDeviceId)
				.build());
			}	
		}
		
	}
	
	      
    @Override
    protected void onDestroy() {
    	// A field stays null when loadAds skipped its banner, so each one is checked before use.
    	if(topAdView != null) {
    		topAdView.destroy();    		
    	}    	
    	
    	if(bottomAdView != null) {
    		bottomAdView.destroy();    		
    	}
    	
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	if(topAdView != null) {    		
    		topAdView.pause();
    	}
    	
    	if(bottomAdView != null) {    		
    		bottomAdView.pause();
    	}
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if(topAdView != null) {        	
        	topAdView.resume();
        }
        
        if(bottomAdView != null) {        	
        	bottomAdView.resume();
        }
    }

}
