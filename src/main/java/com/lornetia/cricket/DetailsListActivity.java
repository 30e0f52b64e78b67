/*
 * Shows a match's commentary in a list, loaded from the commentary URL passed at launch and
 * optionally reloaded on a timer. onResume cancels the timer and calls loadCommentary. Replies
 * reach handleApiResponse, which hands the MatchData to the adapter. It re-arms the timer while
 * auto refresh is on, refreshPaused is false and the match has not ended. Unlike the scorecard
 * screen, a failed reload after a first success re-arms the timer too. Launch extras set the watch
 * button, the menu and the interstitial.
 */
package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.adapter.CommentaryAdapter;
import com.lornetia.cricket.model.MatchData;
import com.lornetia.cricket.model.MatchDataResponse;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.util.AdUtils;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DetailsListActivity extends AppHelper implements
        Response.ErrorListener,
        Response.Listener<Object>,
        ResponseListener {

    /**
     * Null until the first commentary reply. onErrorResponse uses it to tell a first-load failure
     * from a later one.
     */
    MatchData commentaryData;
    CommentaryAdapter commentaryAdapter;
    // config for external live tv
    private int tvStatus;
    private String dataUrl;
    private String metaUrl;
    private String commentaryUrl;
    private TeamInfo2 team1;
    private TeamInfo2 team2;
    private String matchStatus;
    /**
     * Chooses the menu layout. It comes from updateWatchButton, or is forced to true in onCreate
     * when the "appinstalled" extra is set.
     */
    private boolean liveButtonActive;
    private Handler refreshHandler;
    /**
     * Set by cancelRefresh and cleared by scheduleRefresh and onResume. While it is true, neither
     * replies nor errors re-arm the timer.
     */
    private boolean refreshPaused;
    /**
     * Posted and removed as one instance, so removeCallbacks matches the pending post.
     */
    private Runnable refreshRunnable = new ListUpdateTimeTask(this);
    private boolean appInstalled;
    private boolean showTopAd;
    boolean isOnlyConstant;
    /**
     * An interstitial is requested after the first reply only if this value contains "3".
     */
    private String interstitialAdValue;
    /**
     * Passed to UrlBuilder.appendToken with each request. It becomes true once handleResponse runs
     * and stays true.
     */
    private boolean forceRefresh;
    private boolean adChecked;
    private InterstitialAd interstitialAd;

    /**
     * Defers the change to the UI thread through a ListSetVisibilityTask.
     */
    void setVisibilityOnUiThread(View v, int visibility) {
        runOnUiThread(new ListSetVisibilityTask(this,v,visibility));
    }

    /**
     * Substring test. For example, "34" contains "3", so an ad is requested on this screen.
     */
    private void showAdIfContains(String adValue, String value) {

        if (adValue != null && adValue.contains(value)) {
            showInterstitialAd();
        }

    }

    private void setWatchLiveLabel() {
        Button btn = (Button) findViewById(R.id.watchnow_btn);
        btn.setText("WATCH LIVE");
    }

    /**
     * Uses the same mapping as the scorecard screen. For example, tvStatus 1 with "play in
     * progress" gives "WATCH LIVE", and any other status gives "REFRESH". onCreate may override
     * the result when the app-installed extra is set.
     */
    private void updateWatchButton() {
        Button btn = (Button) findViewById(R.id.watchnow_btn);

        switch (tvStatus) {
            case 0:
                btn.setText("REFRESH");
                liveButtonActive = false;
                break;
            case 1:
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
     * Removes any pending post before adding one, so only one timer is queued, and marks the timer
     * as running.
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
     * Sets refreshPaused, which blocks re-arming from replies and errors until onResume or
     * scheduleRefresh clears it.
     */
    private void cancelRefresh() {
        if (refreshHandler == null || refreshRunnable == null) {
            return;
        }
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshPaused = true;

    }

    /**
     * Builds the URL from commentaryUrl, the timestamp and forceRefresh, parses the reply with a
     * new MatchDataResponse, and shows the refresh indicator. It leaves the timer state as it is.
     */
    public void loadCommentary(long serverTimestamp) {
        ApiClient.request(UrlBuilder.appendToken(commentaryUrl, serverTimestamp, forceRefresh),
                new MatchDataResponse(), this,
                this);
        setVisibilityOnUiThread(findViewById(R.id.refresh_indicator),
                View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are shown only before the first load; later failures keep the old commentary on
        // screen, hide the refresh indicator and, as a response would, rearm the timer.
        if (commentaryData == null) {
            showNetworkError();
        } else {
            setVisibilityOnUiThread(findViewById(R.id.refresh_indicator), View.GONE);
            if (SettingsActivity.getCheckboxPreference(this) && refreshPaused != true && !isMatchEnded(commentaryData))
                scheduleRefresh();
        }
    }

    @Override
    public void handleResponse(ServerResponse serverResponse) {
        // Unlike the scorecard screen, the timer is not cancelled here, so refreshPaused keeps its
        // value and the reply may re-arm the timer.
        forceRefresh = true;
        loadCommentary(serverResponse.getServerTimestamp());

    }

    public void handleApiResponse(ApiResponse response) {

        // Any MatchDataResponse is accepted, even one with no commentary entries, and the adapter
        // receives whatever data it holds.
        if (response != null && response instanceof MatchDataResponse) {
            setVisibilityOnUiThread(findViewById(R.id.initial_loading_indicator),
                    View.GONE);
            setVisibilityOnUiThread(findViewById(R.id.refresh_indicator), View.GONE);
            commentaryData = ((MatchDataResponse) response).getMatchData();
            commentaryAdapter.setMatch(commentaryData);
            commentaryAdapter.notifyDataSetChanged();

            setVisibilityOnUiThread(findViewById(R.id.main_container), View.VISIBLE);

            // auto refresh enabled in settings
            if (SettingsActivity.getCheckboxPreference(this) && refreshPaused != true) {
                // Re-arms the timer only when match details exist and the status is null or not
                // "Match Ended".
                if (this.commentaryData != null && this.commentaryData.getMatchDetails() != null
                        && (commentaryData.getMatchDetails().getStatus() == null || !isMatchEnded(this.commentaryData))) {
                    // if not ended
                    scheduleRefresh();
                }

            }

            // ListRefreshTask is posted to the UI thread only when there is at least one
            // commentary entry.
            if (commentaryData != null && commentaryData.getCommentary() != null
                    && !commentaryData.getCommentary().isEmpty()) {
                runOnUiThread(new ListRefreshTask(this));

            }

        }
        // Runs once per activity instance, on the first reply, whether or not that reply was
        // accepted.
        if (!adChecked) {
            adChecked = true;
            showAdIfContains(interstitialAdValue, "3");
        }

    }

    @Override
    public void onResponse(Object apiResponse) {
        handleApiResponse((ApiResponse) apiResponse);

    }

    /**
     * Returns true only for a trimmed, case-insensitive "Match Ended". Null data or a null status
     * counts as not ended.
     */
    protected boolean isMatchEnded(MatchData matchData) {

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
    protected void onRetry(int index) {
        // Cancelling sets refreshPaused, so the reply to the retried load does not restart the
        // timer.
        cancelRefresh();
        loadCommentary(System.currentTimeMillis());
    }

    @Override
    public void initLayout() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void initActionBar() {
        ActionBar ab = getActionBar();
        ab.setTitle("Commentary");
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    public void showInterstitialAd() {
        try {
            if (AdUtils.isAdsEnabled()) {
                interstitialAd = new InterstitialAd(
                        this);
                interstitialAd.setAdUnitId(getResources().getString(
                        R.string.intersial_ad_unit_id));
                interstitialAd.setAdListener(new ListAdListener(this));
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice
                        (AdActivity.testDeviceId).build());
            }
        } catch (Exception e) {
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
     * Sets up the list, reads the launch extras and prepares the watch button, ads and action bar.
     * The first request comes from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_list_layout);

        // Created before anything else needs it, since the timer methods do nothing while it is
        // null.
        refreshHandler = new Handler();
        ListView listView = (ListView) findViewById(R.id.comm_details_list);
        commentaryAdapter = new CommentaryAdapter(this,0);
        listView.setAdapter(commentaryAdapter);

        dataUrl = getIntent().getStringExtra("CRICKETDATAURL");
        metaUrl = getIntent().getStringExtra("CRICKETMETAURL");
        tvStatus = getIntent().getIntExtra("CRICKETTVSTATUS",
                0);

        commentaryUrl = getIntent().getStringExtra("commentryUrl");
        team2 = (TeamInfo2) getIntent().getSerializableExtra("team2");
        team1 = (TeamInfo2) getIntent().getSerializableExtra("team1");
        matchStatus = getIntent().getStringExtra("match status");
        appInstalled = getIntent().getBooleanExtra("appinstalled",
                false);
        isOnlyConstant = getIntent().getBooleanExtra("isonlyconstant", false);
        interstitialAdValue = getIntent().getStringExtra("intersialad");
        showTopAd = getIntent().getBooleanExtra("IS_DISPLAYTOPAD",
                false);

        updateWatchButton();
        if (appInstalled) {
            setWatchLiveLabel();
            // With the app-installed extra, both the live label and the live menu item are forced
            // on, whatever tvStatus chose.
            liveButtonActive = true;
        }

        loadAds(showTopAd);

        if (DataProvider.isHoneycombOrLater()) {
            initActionBar();
        }

    }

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
            case R.id.action_refresh:
                // Cancelling first means this manual reload does not restart the timer.
                cancelRefresh();
                loadCommentary(System.currentTimeMillis());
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

        loadCommentary(System.currentTimeMillis());

    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRefresh();

    }

    /**
     * Closes this screen instead of opening another, so the commentary button returns to whichever
     * screen is below it.
     */
    public void showCommentrt(View v) {
        finish();

    }

    /**
     * "REFRESH" cancels the timer and reloads; any other label opens live TV.
     */
    public void showTV(View view) {
        if (view instanceof Button) {
            String label = ((Button) view).getText().toString();
            if (label.equals("REFRESH")) {
                cancelRefresh();
                loadCommentary(System.currentTimeMillis());
            } else {
                openLiveTv();
            }
        }
    }

}
