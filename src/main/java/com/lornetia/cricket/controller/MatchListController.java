/*
 * Runs one match list screen and keeps its data across view rebinds. bindView attaches a fresh
 * MatchListAdapter and starts the first load. loadMatches sends an ApiClient request with a
 * MatchListParser and names this object as both response and error listener. onResponse passes the
 * result to showMatches, which fills the adapter, may put a date-based message in the panel for an
 * empty list, and notifies the RefreshListener. An error shows the retry panel with this object as
 * click listener, and onClick reloads. Subclasses override loadMatches to change the URL builder
 * and the pre-request step.
 */
package com.lornetia.cricket.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.DetailsActivity;
import com.lornetia.cricket.R;
import com.lornetia.cricket.adapter.MatchListAdapter;
import com.lornetia.cricket.fragment.NetworkStatusFragment;
import com.lornetia.cricket.listener.RefreshListener;
import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.Match;
import com.lornetia.cricket.model.MatchListParser;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.model.TeamInfo2;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;

import java.util.Calendar;
import java.util.Date;

public class MatchListController implements View.OnClickListener,AdapterView.OnItemClickListener,
        Response.ErrorListener,ResponseListener {

    private MatchListAdapter matchAdapter;
    /**
     * Last successful response, null until the first one arrives. bindView uses it to fill a new
     * adapter without sending a new request.
     */
    protected MatchListParser data;
    private RefreshListener refreshListener;
    protected View containerView;
    /**
     * Set when bindView or onClick starts a load and cleared only by an error. Together with data,
     * it stops bindView from sending a second first request.
     */
    private boolean loading;
    /**
     * True from an error until the next showMatches, so that setRefreshListener can retry after a
     * failure.
     */
    private boolean loadFailed;
    protected String url;
    private int matchType;
    private String seriesName;
    private String dateString;
    private boolean upcoming;

    public MatchListController(String url,int matchType,String seriesName,String dateStr,boolean upcoming){
        this.url = url;
        this.matchType = matchType;
        this.seriesName = seriesName;
        this.dateString = dateStr;
        this.upcoming = upcoming;
    }

    /**
     * Whole days from d1 to d2: the millisecond gap divided by 86,400,000 and truncated toward
     * zero. A 36-hour gap gives 1 and a 20-hour gap gives 0, which showMatches reports as starting
     * today. A d2 before d1 gives a negative count.
     */
    public int daysBetween(Date d1, Date d2){
        return (int)((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }


    /**
     * Only the view references are dropped. data stays, so a later bindView shows it at once, and
     * a response that arrives meanwhile skips the adapter update.
     */
    public void clear() {
        matchAdapter = null;
        containerView = null;
    }

    protected void loadMatches(long timestamp, boolean reset){
        if(data==null || data.getMatches()==null || data.getMatches().isEmpty()) {
            DataProvider.setChildVisibility(containerView, R.id.main_progress_layout, View.VISIBLE);
        }
        ApiClient.request(UrlBuilder.buildSeriesRecentUrl(url, timestamp, reset), new MatchListParser(), this, this);
    }

    public void bindView(View containerView,Context context){
        ListView listView = (ListView) containerView.findViewById(R.id.match_list);
        matchAdapter = new MatchListAdapter(context,0);
        listView.setAdapter(matchAdapter);
        this.containerView = containerView;
        if(data!=null && data.getMatches()!=null && !data.getMatches().isEmpty()){
            matchAdapter.setMatches(data.getMatches());
            matchAdapter.notifyDataSetChanged();
            DataProvider.setChildVisibility(this.containerView, R.id.main_progress_layout, View.GONE);
        }
        listView.setOnItemClickListener(this);
        // No request is sent once data exists or a load is pending, so a rebind after success
        // shows the cached matches without refetching.
        if(!loading && data==null) {
            loading = true;
            loadMatches(System.currentTimeMillis(), false);
        }
    }

    // Request failed: show the retry layout
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Clearing loading lets the next bindView send the request again when nothing has loaded
        // yet.
        loading = false;
        DataProvider.setChildVisibility(containerView, R.id.main_progress_layout, View.GONE);
        NetworkStatusFragment.showNoDataLayout(containerView,this);
        loadFailed = true;
    }

    // Reload using the server's timestamp
    @Override
    public void handleResponse(ServerResponse response) {
        loadMatches(response.getServerTimestamp(),true);
    }

    /**
     * If a response or an error has already been seen, registering a listener triggers a new
     * device-clock load. Otherwise the listener is only stored, and showMatches calls it on
     * success.
     */
    public void setRefreshListener(RefreshListener listener){
        this.refreshListener = listener;
        if(data!=null || loadFailed)
            loadMatches(System.currentTimeMillis(),false);
    }

    public void showMatches(ApiResponse data){
        boolean actionTaken= false;
        // The result is stored even when no view is bound, so the next bindView can show it. The
        // cast expects a MatchListParser.
        this.data = (MatchListParser)data;
        if(matchAdapter!=null) {
            matchAdapter.setMatches(this.data.getMatches());
            matchAdapter.notifyDataSetChanged();
            DataProvider.setChildVisibility(containerView, R.id.main_progress_layout, View.GONE);
            try {
                // A message replaces the blank list only when the response has no matches and
                // dateString parses. Example: with upcoming set and a date 3.5 days ahead,
                // daysBetween is 3 and the "starts in 3 days" text shows; 10 hours ahead gives 0
                // and the "today" text. Not upcoming with a past date gives the "all played" text.
                // Any exception here only skips the message.
                if (this.data != null && (this.data.getMatches() == null || this.data.getMatches().isEmpty())) {
                    Date dateFromStr = DataProvider.parseDate(dateString);
                    Date today = Calendar.getInstance().getTime();
                    if (dateFromStr != null && today != null) {
                        if(upcoming && dateFromStr.after(today)) {
                            int days = daysBetween(today, dateFromStr);
                            if (days > 0) {

                                NetworkStatusFragment.showMessageLayout(containerView, null, "No Matches right Now.\n\nMatches Starts in " + days + " days.");
                            } else {
                                NetworkStatusFragment.showMessageLayout(containerView, null, "Matches Starts Today. Please visit after sometime.");
                            }
                            actionTaken = true;
                        }
                        else if(!upcoming&&dateFromStr.before(today)){
                            NetworkStatusFragment.showMessageLayout(containerView, null, "All the matches has been played. No Upcomming matches");
                            actionTaken = true;
                        }
                    }
                }
            }
            catch (Exception e){

            }
        }
        if(refreshListener!=null) {
            refreshListener.onRefresh();
        }
        this.loadFailed = false;
        // The panel stays up only when a message was just put in it, because showMessageLayout and
        // hideNoNetworkLayout use the same ll_no_network_main view.
        if(!actionTaken)
            NetworkStatusFragment.hideNoNetworkLayout(containerView);
    }

    @Override
    public void onResponse(Object response) {
        showMatches((ApiResponse)response);
    }


    /**
     * This is the retry panel's click listener, set in onErrorResponse. It hides the panel and
     * reloads with the device clock.
     */
    @Override
    public void onClick(View v) {
        NetworkStatusFragment.hideNoNetworkLayout(containerView);
        loading = true;
        loadMatches(System.currentTimeMillis(), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Intent intent = new Intent();
        intent.setClass(parent.getContext(), DetailsActivity.class);
        Match match = matchAdapter.getMatch(position);
        // getUpcoming must not be null. A flag of "1" only shows a toast; any other value opens
        // DetailsActivity.
        if (!match.getUpcoming().equalsIgnoreCase("1")) {
            String scorecardUrl = UrlBuilder.replaceMatchFile(AppConfig.getScorecardUrl(), match.getMatchFile());
            String commentaryUrl = UrlBuilder.replaceMatchFile(AppConfig.getCommentaryUrl(), match.getMatchFile());
            TeamInfo2 team1 = new TeamInfo2(match.getTeam1Name(), match.getTeam1ShortName(), match.getTeam1FlagUrl());
            TeamInfo2 team2 = new TeamInfo2(match.getTeam2Name(), match.getTeam2ShortName(), match.getTeam2FlagUrl());
            // Extras are read back by exact key, so spellings such as commentryUrl and "match
            // status" must stay as written unless the reading side changes too.
            intent.putExtra("team2", team2);
            intent.putExtra("team1", team1);
            intent.putExtra("scorecardUrl", scorecardUrl);
            intent.putExtra("commentryUrl", commentaryUrl);
            intent.putExtra("CRICKETDATAURL",AppConfig.getCricketDataUrl());
            intent.putExtra("CRICKETMETAURL",AppConfig.getCricketMetaUrl());
            intent.putExtra("CRICKETTVSTATUS",AppConfig.getSavedTvStatus());
            intent.putExtra("match status",match.getStatus());
            intent.putExtra("appinstalled", AppConfig.getSavedAppInstalled());
            intent.putExtra("isonlyconstant", AppConfig.getSavedOnlyRun());
            intent.putExtra("intersialad", AppConfig.getSavedInterstitialAd());
            intent.putExtra("IS_DISPLAYTOPAD", AppConfig.getSavedDisplayTopAd());
            parent.getContext().startActivity(intent);
        } else {
            Toast.makeText(parent.getContext(), "Match " + match.getFormattedTime(), Toast.LENGTH_SHORT).show();
        }
    }
}
