/*
 * Hosts a MatchesFragment for live TV and passes it the data and meta URLs, a tag and the ad
 * settings as arguments. onCreate reads the title extra, adds the fragment only on a fresh start,
 * loads banner ads, and requests an interstitial when the ad extra contains "4". A loaded
 * interstitial then takes the back press.
 */
package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import com.lornetia.cricket.fragment.MatchesFragment;
import com.lornetia.cricket.util.AdUtils;
import com.lornetia.cricket.util.DataProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FootballLiveTVActivity extends AppHelper {
    private boolean destroyed;
    private String dataUrl;
    private String metaUrl;
    private String tag;
    private String interstitialAdValue;
    private boolean showTopAd;
    private InterstitialAd interstitialAd;

    private void showAdIfContains(String adValue, String value) {

        if (adValue != null && adValue.contains(value)) {
            showInterstitialAd();
        }

    }

    /**
     * Takes the URLs from the launch intent. The tag defaults to "CricketLiveTV" when no "title"
     * extra was given, and FROM_FOOTBALL_LIVETV is always true from here.
     */
    private void loadLiveTvFragment() {

        dataUrl = getIntent().getStringExtra("CRICKETDATAURL");
        metaUrl = getIntent().getStringExtra("CRICKETMETAURL");

        MatchesFragment fragment = new MatchesFragment();
        Bundle args = new Bundle();
        // The bundle is filled after setArguments; the fragment holds the same Bundle object, so
        // the later puts still reach it.
        fragment.setArguments(args);
        args.putString("tag", tag == null ? "CricketLiveTV" : tag);
        args.putString("data", dataUrl);
        args.putString("meta", metaUrl);
        args.putString("intersialad", interstitialAdValue);
        args.putBoolean("FROM_FOOTBALL_LIVETV", true);
        args.putBoolean("IS_DISPLAYTOPAD", showTopAd);

        // The fragment goes into content_frame, which exists only after setContentView in
        // onCreate.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();

    }

    @Override
    public void initLayout() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void initActionBar() {
        ActionBar ab = getActionBar();
        ab.setTitle("Cricket TV");
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds a new ad on each call and only requests it; onBackPressed shows it once it has
     * loaded. Exceptions are printed and otherwise ignored.
     */
    public void showInterstitialAd() {
        try {
            if (AdUtils.isAdsEnabled()) {
                interstitialAd = new InterstitialAd(
                        this);
                interstitialAd.setAdUnitId(getResources().getString(
                        R.string.intersial_ad_unit_id));
                interstitialAd
                        .setAdListener(new FootballLiveTVAdListener(
                                this));
                interstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(AdActivity.testDeviceId).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        try {
            if (AdUtils.isAdsEnabled()
                    && interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read first so that loadLiveTvFragment can use it as the fragment tag.
        tag = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_football_live_tv);

        interstitialAdValue = getIntent().getStringExtra("intersialad");
        showTopAd = getIntent().getBooleanExtra("IS_DISPLAYTOPAD",
                false);

        // A recreated activity keeps the fragment that the system restored.
        if (savedInstanceState == null) {
            loadLiveTvFragment();
        }

        loadAds(showTopAd);

        // Runs on every create, including recreation, so a rotated screen requests another
        // interstitial.
        showAdIfContains(interstitialAdValue, "4");

        if (DataProvider.isHoneycombOrLater()) {
            initActionBar();
        }

    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The up button closes this screen directly. Other items go to the superclass, and its
            // result is returned.
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

}
