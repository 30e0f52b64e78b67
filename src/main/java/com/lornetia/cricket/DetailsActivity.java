/*
 * Shows a match scorecard with one pager page per innings, loads it over the network and can
 * reload it on a timer. onResume cancels any pending timer and calls loadScorecard, and each reply
 * reaches handleApiResponse through onResponse. A reply with a non-empty innings map goes into the
 * pager adapter and the status line. The timer is re-armed only while auto refresh is on in
 * settings, refreshPaused is false and the match has not ended. Launch extras set the watch
 * button, the menu, the interstitial and what is passed on to the commentary and live TV screens.
 */
package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.adapter.InningsPagerAdapter;
import com.lornetia.cricket.model.InningsCollection;
import com.lornetia.cricket.model.ScorecardParser;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.pagerindicator.SlidingTabLayout;
import com.lornetia.cricket.util.AdUtils;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UiUpdateTask;
import com.lornetia.cricket.util.UrlBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DetailsActivity extends AppHelper implements
        ViewPager.OnPageChangeListener, Response.ErrorListener,
        ResponseListener {
    /**
     * Latest parsed scorecard. It stays null until the first reply with at least one innings, and
     * onRetryCancelled reads it to decide whether to close the screen.
     */
    InningsCollection matchData;
    private ViewPager viewPager;
    private InningsPagerAdapter pagerAdapter;
    /**
     * Set after the first successful update, so later refreshes keep the page the user is on
     * instead of jumping back to the last innings.
     */
    private boolean pagerInitialized;
    private SlidingTabLayout tabIndicator;
    private Handler refreshHandler;
    /**
     * Posted on refreshHandler by scheduleRefresh and removed by cancelRefresh. The same instance
     * is reused so removeCallbacks can find the pending post.
     */
    private Runnable refreshRunnable = new DetailsUpdateTimeTask(this);
    private String dataUrl;
    private String metaUrl;
    private String commentaryUrl;
    // config for exteranl live tv
    private int tvStatus;
    private TeamInfo2 team1;
    private TeamInfo2 team2;
    private String scorecardUrl;

    /**
     * Chooses between the two menu layouts in onCreateOptionsMenu. In this class only
     * updateWatchButton sets it.
     */
    private boolean liveButtonActive;
    private String matchStatus;
    /**
     * True after cancelRefresh. While it is true, handleApiResponse does not re-arm the timer.
     * scheduleRefresh and onResume clear it.
     */
    private boolean refreshPaused;
    private boolean appInstalled;
    private boolean isOnlyConstant;
    /**
     * Launch extra tested by substring: an interstitial is requested after the first reply only if
     * the value contains "2". It is also passed on to the commentary and live TV screens.
     */
    private String interstitialAdValue;
    private boolean showTopAd;
    /**
     * Passed to UrlBuilder.appendToken on each request. onCreate sets it to false, handleResponse
     * sets it to true, and every later request here then passes true.
     */
    private boolean forceRefresh;
    /**
     * Makes the interstitial check run once per activity instance, on the first reply, whether or
     * not that reply held innings.
     */
    private boolean adChecked;
    private InterstitialAd interstitialAd;

    /**
     * Requests the scorecard with a URL built from scorecardUrl, the given timestamp and
     * forceRefresh, and parses it with a new ScorecardParser. This activity is passed as both
     * listener arguments. The method does not touch the timer: onResume and the refresh menu item
     * cancel it first, while showTV and onRetry do not.
     */
    void loadScorecard(long serverTimestamp) {
        ApiClient.request(UrlBuilder.appendToken(scorecardUrl, serverTimestamp,
                        forceRefresh),
                new ScorecardParser(), this, this);
        setVisibilityOnUiThread(findViewById(R.id.refresh_indicator),
                View.VISIBLE);
    }

    /**
     * Defers the change to the UI thread through a DetailsSetVisibilityTask, so the response
     * handlers can use it.
     */
    private void setVisibilityOnUiThread(View v, int visibility) {
        runOnUiThread(new DetailsSetVisibilityTask(this,v,visibility));

    }

    /**
     * Requests an interstitial only when adValue is non-null and contains value as a substring.
     * For example, "23" contains "2", so it qualifies on this screen.
     */
    private void showAdIfContains(String adValue, String value) {
        if (adValue != null && adValue.contains(value)) {
            showInterstitialAd();
        }
    }

    /**
     * Sets visibility directly on the calling thread and ignores a null view, unlike
     * setVisibilityOnUiThread.
     */
    private void setViewVisibility(View view, int visibility) {
        if (null == view) {
            return;
        }

        view.setVisibility(visibility);
    }


    /**
     * Called from onCreate when the "appinstalled" extra is true. It changes only the label, so
     * liveButtonActive and the menu keep what updateWatchButton chose.
     */
    private void setWatchLiveLabel() {
        Button btn = (Button) findViewById(R.id.watchnow_btn);
        btn.setText("WATCH LIVE");
    }

    /**
     * Sets the label and liveButtonActive from tvStatus and the launch-time matchStatus. The label
     * does more than display: showTV reloads when it reads "REFRESH" and opens live TV otherwise.
     * For example, tvStatus 2 with "Innings Break" gives "WATCH LIVE" and the live menu, while a
     * null or "match ended" status gives "REFRESH". Values outside 0 to 6 leave the layout's label
     * and the field unchanged.
     */
    private void updateWatchButton() {
        Button btn = (Button) findViewById(R.id.watchnow_btn);
        switch (tvStatus) {
            case 0:
                btn.setText("REFRESH");
                liveButtonActive = false;
                break;
            case 1:
                // This is a case-insensitive whole-string match, so only "Play in Progress" in
                // some casing enables live viewing for status 1.
                if(matchStatus != null && matchStatus.equalsIgnoreCase("Play in Progress")){
                    btn.setText("WATCH LIVE");
                    liveButtonActive = true;
                }
                else {
                    btn.setText("REFRESH");
                    liveButtonActive = false;
                }
                break;
            case 2:
                if(matchStatus != null && !matchStatus.equalsIgnoreCase("Match Ended")){
                    btn.setText("WATCH LIVE");
                    liveButtonActive = true;
                }
                else {
                    btn.setText("REFRESH");
                    liveButtonActive = false;
                }
                break;

            case 3:
                btn.setText("WATCH LIVE");
                liveButtonActive = true;
                break;
            case 4:
                btn.setText("LIVE MATCH");
                liveButtonActive = false;
                break;
            case 5:
                btn.setText("REFRESH");
                liveButtonActive = false;
                break;
            // Shows a live label but keeps liveButtonActive false, so the menu without the live
            // item is used even while the match is on.
            case 6:
                if(matchStatus != null && !matchStatus.equalsIgnoreCase("Match Ended")){
                    btn.setText("LIVE MATCH");
                }
                else {
                    btn.setText("REFRESH");
                }
                liveButtonActive = false;
                break;

        }
    }

    /**
     * Removing any pending post first keeps at most one timer queued. The delay comes from
     * SettingsActivity.getRefreshInterval, and clearing refreshPaused marks the timer as running.
     */
    private void scheduleRefresh() {
        if (refreshHandler == null || refreshRunnable == null || this == null) {
            return;
        }
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.postDelayed(refreshRunnable,
                SettingsActivity.getRefreshInterval(this));
        refreshPaused = false;

    }

    /**
     * Drops the pending post and sets refreshPaused. That flag also stops handleApiResponse from
     * re-arming the timer until onResume or scheduleRefresh clears it.
     */
    private void cancelRefresh() {
        if (refreshHandler == null || refreshRunnable == null) {
            return;
        }
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshPaused = true;

    }

    /**
     * Passes only the data and meta URLs and the ad settings; team and scorecard data are not sent
     * to the live TV screen.
     */
    private void openLiveTv() {

        Intent intent = new Intent();
        intent.setClass(this, FootballLiveTVActivity.class);
        intent.putExtra("CRICKETDATAURL", dataUrl);
        intent.putExtra("CRICKETMETAURL", metaUrl);
        intent.putExtra("intersialad", interstitialAdValue);
        intent.putExtra("IS_DISPLAYTOPAD", showTopAd);
        startActivity(intent);
    }


    /**
     * Shows the first non-empty value of result, summary and status, in that order. For example,
     * an empty result with summary "Need 12 runs" shows the summary. If all three are empty, the
     * view keeps its current text and visibility. Both visibility and text go through
     * runOnUiThread.
     */
    private void updateMatchStatus() {
        TextView statusText = (TextView) findViewById(R.id.match_status);
        if (matchData == null || matchData.getMatchDetails() == null) {
            setVisibilityOnUiThread(statusText, View.GONE);
        }

        else {

            String resultText = matchData.getMatchDetails().getResult();
            if (TextUtils.isEmpty(resultText) ) {
                if (! TextUtils.isEmpty(matchData.getMatchDetails().getSummary())) {
                    setVisibilityOnUiThread(statusText, View.VISIBLE);
                    setTextOnUiThread(statusText, matchData.getMatchDetails().getSummary());
                } else if (! TextUtils.isEmpty(matchData.getMatchDetails().getStatus())) {
                    setVisibilityOnUiThread(statusText, View.VISIBLE);
                    setTextOnUiThread(statusText, matchData.getMatchDetails().getStatus());
                }
            } else {
                setVisibilityOnUiThread(statusText, View.VISIBLE);
                setTextOnUiThread(statusText, resultText);
            }
        }

    }

    /**
     * Returns the current status from the loaded scorecard. It returns null when nothing is loaded
     * or when any exception occurs while reading it, and showCommentrt then falls back to the
     * launch extra.
     */
    private String getMatchStatusText() {
        try {
            if (matchData != null && matchData.getMatchDetails() != null) {
                return matchData.getMatchDetails().getStatus();
            }
        } catch (Exception e) {
        }

        return null;
    }

    // scroll the selected page back to the top
    @Override
    public void onPageSelected(int position) {

        // Finds the page view whose tag equals its position. If no such view is attached, nothing
        // scrolls.
        View view = viewPager.findViewWithTag(position);
        if (view != null) {
            ScrollView scrollView = (ScrollView) view
                    .findViewById(R.id.pull_refresh_scrollview);
            scrollView.scrollTo(0, 0);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Ignores views that are not TextViews. The text is applied later on the UI thread through
     * UiUpdateTask.
     */
    public void setTextOnUiThread(View view, String text) {

        if ((view instanceof TextView) && view != null) {
            TextView textView = (TextView) view;
            runOnUiThread(new UiUpdateTask(textView,text));
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hides only the refresh indicator. No new timer is posted here, so auto refresh stays
        // stopped after a failed load until a later load succeeds with refreshPaused false or
        // onResume runs.
        setVisibilityOnUiThread(findViewById(R.id.refresh_indicator), View.GONE);
        showNetworkError();


    }

    @Override
    public void handleResponse(ServerResponse serverResponse) {
        // Cancelling sets refreshPaused, so the reply to this load does not re-arm the timer.
        // forceRefresh stays true for every later request.
        cancelRefresh();
        forceRefresh = true;
        loadScorecard(serverResponse.getServerTimestamp());
    }

    public void handleApiResponse(ApiResponse response) {

        // Accepts the reply only when the innings map is non-empty. Otherwise the block is skipped
        // and only the indicators below are hidden, leaving the previous scorecard on screen.
        if (response != null
                && ((ScorecardParser) response).getInnings().getInningsMap() != null
                && (((ScorecardParser) response).getInnings().getInningsMap().size() > 0)) {
            setVisibilityOnUiThread(findViewById(R.id.initial_loading_indicator),
                    View.GONE);
            setVisibilityOnUiThread(findViewById(R.id.refresh_indicator), View.GONE);
            setVisibilityOnUiThread(findViewById(R.id.main_container), View.VISIBLE);
            setVisibilityOnUiThread(findViewById(R.id.no_scorecard_txt), View.GONE);

            matchData = ((ScorecardParser) response).getInnings();
            setVisibilityOnUiThread(findViewById(R.id.main_container),
                    View.VISIBLE);

            // Any exception in these steps is dropped and skips the remaining pager steps, but the
            // auto-refresh check below still runs.
            try {
                pagerAdapter.updateScorecard(matchData,viewPager);
                pagerAdapter.notifyDataSetChanged();
                // Runs only on the first load. For example, three innings select index 2, and
                // later loads leave the user's current page alone.
                if (!pagerInitialized) {
                    // start on the last innings
                    viewPager.setCurrentItem(matchData.getInningsMap().size() - 1);
                }
                pagerInitialized = true;
                updateMatchStatus();
                tabIndicator.setViewPager(viewPager);
            } catch (Exception e) {
            }

            // auto refresh enabled in settings
            if (SettingsActivity.getCheckboxPreference(this) && refreshPaused != true) {
                // Re-arms the timer only when match details exist and the status is null or, after
                // trimming and ignoring case, is not "Match Ended".
                if (this.matchData != null && matchData.getMatchDetails() != null
                        && (matchData.getMatchDetails().getStatus() == null
                        || !isMatchEnded(this.matchData))) {
                    // if not ended
                    scheduleRefresh();
                }

            }

        }
        // These calls run directly rather than through runOnUiThread, and they also run for a
        // rejected reply, so the spinners are hidden in that case too.
        setViewVisibility(findViewById(R.id.refresh_indicator),
                View.GONE);
        setViewVisibility(findViewById(R.id.initial_loading_indicator),
                View.GONE);

        if (!adChecked) {
            adChecked = true;
            showAdIfContains(interstitialAdValue, "2");
        }

    }

    @Override
    public void onResponse(Object apiResponse) {
        handleApiResponse((ApiResponse) apiResponse);

    }

    /**
     * Returns true only for a status equal to "Match Ended" after trimming, ignoring case. Null
     * data or a null status counts as not ended.
     */
    protected boolean isMatchEnded(InningsCollection matchData) {

        if (matchData == null || matchData.getMatchDetails().getStatus() == null) {
            return false;
        }

        String status = matchData.getMatchDetails().getStatus();
        if (status != null
                && status.trim().equalsIgnoreCase("Match Ended")) {
            return true;
        }

        return false;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onRetryCancelled(int index) {
        // Closes the screen when the user gives up retrying and no innings were ever loaded. If a
        // scorecard is already shown, the screen stays open.
        if (matchData == null || matchData.getInningsMap() == null
                || matchData.getInningsMap().size() == 0) {
            finish();
        }
    }

    @Override
    protected void onRetry(int index) {
        // Reloads without cancelling the timer, so refreshPaused keeps whatever value it had.
        loadScorecard(System.currentTimeMillis());

    }

    @Override
    public void initLayout() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void initActionBar() {
        ActionBar ab = getActionBar();
        ab.setTitle("Scorecard");
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds a new ad on each call and only requests it, with the test device registered.
     * onBackPressed shows it once it has loaded. Exceptions while building or loading are ignored.
     */
    public void showInterstitialAd() {
        if (AdUtils.isAdsEnabled()) {
            try {
                interstitialAd = new InterstitialAd(
                        this);
                interstitialAd.setAdUnitId(getResources().getString(
                        R.string.intersial_ad_unit_id));
                interstitialAd.setAdListener(new DetailsAdListener(this));

                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(
                        AdActivity.testDeviceId)
                        .build());
            } catch (Exception e) {
            }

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

    /**
     * Reads the launch extras and sets up the pager, watch button, banner ads and action bar. No
     * data is requested here; the first load comes from onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.score_card_layout);

        team2 = (TeamInfo2) getIntent().getSerializableExtra("team2");
        team1 = (TeamInfo2) getIntent().getSerializableExtra("team1");

        // The adapter gets both teams before any scorecard exists, and handleApiResponse supplies
        // the innings later.
        pagerAdapter = new InningsPagerAdapter(this, team1, team2);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (SlidingTabLayout) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);

        dataUrl = getIntent().getStringExtra("CRICKETDATAURL");
        metaUrl = getIntent().getStringExtra("CRICKETMETAURL");
        tvStatus = getIntent().getIntExtra("CRICKETTVSTATUS",
                0);
        commentaryUrl = getIntent().getStringExtra("commentryUrl");
        scorecardUrl = getIntent().getStringExtra("scorecardUrl");
        matchStatus = getIntent().getStringExtra("match status");
        appInstalled = getIntent().getBooleanExtra("appinstalled",
                false);
        isOnlyConstant = getIntent().getBooleanExtra("isonlyconstant", false);
        interstitialAdValue = getIntent().getStringExtra("intersialad");
        showTopAd = getIntent().getBooleanExtra("IS_DISPLAYTOPAD",
                false);
        // Created in onCreate, so timer posts run on the main thread's looper. The timer methods
        // do nothing while it is null.
        refreshHandler = new Handler();
        updateWatchButton();
        if (appInstalled) {
            setWatchLiveLabel();
        }

        loadAds(showTopAd);

        if (DataProvider.isHoneycombOrLater()) {
            initActionBar();
        }

        // A new screen requests without the forced flag until handleResponse sets it.
        forceRefresh = false;

    }

    /**
     * Picks the menu with or without the live TV item according to liveButtonActive, as set during
     * onCreate.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (liveButtonActive) {
            inflater.inflate(R.menu.matches_menu_with_live, menu);
        } else {
            inflater.inflate(R.menu.matches_menu_with_nolive, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause, onStop and onDestroy all cancel, so no timer post stays queued while the screen
        // is hidden.
        cancelRefresh();
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_tv:
                openLiveTv();
                break;
            case R.id.menu_settings:
                Intent intent = new Intent();
                intent.setClass(this, SettingsActivity.class);
                startActivity(intent);
                break;
            // Cancelling first leaves refreshPaused true, so this manual reload does not restart
            // the timer.
            case R.id.action_refresh:
                cancelRefresh();
                loadScorecard(System.currentTimeMillis());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels and then clears the pause flag, so the reply to this load can start a new timer.
        cancelRefresh();
        refreshPaused = false;
        loadScorecard(System.currentTimeMillis());

    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRefresh();
    }

    /**
     * Opens the commentary screen with the same launch extras. It prefers the loaded scorecard's
     * status over the launch-time one, so that screen's watch button uses the newer status.
     */
    public void showCommentrt(View v) {
        Intent intent = new Intent();
        intent.setClass(this, DetailsListActivity.class);
        intent.putExtra("team2", team2);
        intent.putExtra("team1", team1);
        intent.putExtra("scorecardUrl", scorecardUrl);
        intent.putExtra("commentryUrl", commentaryUrl);
        intent.putExtra("CRICKETDATAURL", dataUrl);
        intent.putExtra("CRICKETMETAURL", metaUrl);
        intent.putExtra("CRICKETTVSTATUS", tvStatus);
        String tempStatus = getMatchStatusText();
        tempStatus = TextUtils.isEmpty(tempStatus) ? matchStatus : tempStatus;
        intent.putExtra("match status", tempStatus);
        intent.putExtra("appinstalled", appInstalled);
        intent.putExtra("isonlyconstant", isOnlyConstant);
        intent.putExtra("intersialad", interstitialAdValue);
        intent.putExtra("IS_DISPLAYTOPAD", showTopAd);
        startActivity(intent);

    }

    /**
     * Acts on the label set by updateWatchButton: "REFRESH" reloads without touching the timer,
     * and any other label opens live TV. Views that are not Buttons are ignored.
     */
    public void showTV(View view) {
        if (view instanceof Button) {
            String label = ((Button) view).getText().toString();
            if (label.equals("REFRESH")) {
                loadScorecard(System.currentTimeMillis());
            } else {
                openLiveTv();
            }
        }

    }

}
