/*
 * Loads and shows a series points table. bindView attaches a LeagueStandingsAdapter, fills it from
 * any earlier result and sends the first request once. loadStandings asks ApiClient for a
 * TeamListParser keyed by seriesKey, with this object as both listeners. Each success goes through
 * showStandings, which stores the result, fills the table and notifies the RefreshListener. An
 * error shows the retry panel, and a click on it reloads. url is passed only to the adapter.
 */
package com.lornetia.cricket.controller;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.R;
import com.lornetia.cricket.adapter.LeagueStandingsAdapter;
import com.lornetia.cricket.fragment.NetworkStatusFragment;
import com.lornetia.cricket.listener.RefreshListener;
import com.lornetia.cricket.model.TeamListParser;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;

public class StandingsController implements View.OnClickListener,Response.ErrorListener,ResponseListener {

    private LeagueStandingsAdapter standingsAdapter;
    private TeamListParser standingsData;
    private String seriesKey;
    private int seriesId;
    private View containerView;
    private RefreshListener refreshListener;
    /**
     * Here loaded means a request was started and has not failed. loadFailed is true from a failure
     * until the next success.
     */
    private boolean loaded;
    private boolean loadFailed;
    private String url;


    public StandingsController(String stKey, int stId, String seriesName,String url){
        this.seriesKey =stKey;
        this.seriesId = stId;
        this.url = url;
    }

    /**
     * reset is false for device-clock loads and true only for the server-timestamp reload in
     * handleResponse.
     */
    private void loadStandings(long timestamp,boolean reset){
        ApiClient.request(UrlBuilder.buildPointsTableUrl(seriesKey,timestamp,reset),new TeamListParser(),this,this);
    }

    /**
     * Fills the table only when both a response and a bound adapter exist, so whichever of
     * bindView and showStandings comes second does the filling.
     */
    private void refreshTable(){
        if(standingsData!=null && standingsAdapter!=null){
            standingsAdapter.setRows(standingsData.getTeams());
            standingsAdapter.notifyDataSetChanged();
            DataProvider.setVisibility(containerView, View.GONE);
        }
    }

    /**
     * standingsData and loaded are kept, so a rebind shows the table again without a new request.
     */
    public void clear() {
        standingsAdapter = null;
        containerView = null;

    }

    public void bindView(View containerView,Context context){
        this.containerView = containerView;
        ListView listView = (ListView) containerView.findViewById(R.id.list_league_standings);
        standingsAdapter = new LeagueStandingsAdapter(context,0,url);
        listView.setAdapter(standingsAdapter);
        refreshTable();
        if(!loaded) {
            loaded = true;
            loadStandings(System.currentTimeMillis(), false);
        }
    }

    // Request failed: show the retry layout
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Clearing loaded makes the next bindView request again, and loadFailed lets
        // setRefreshListener retry.
        loaded = false;
        NetworkStatusFragment.showNoDataLayout(containerView,this);
        loadFailed = true;
    }

    // Reload using the server's timestamp
    @Override
    public void handleResponse(ServerResponse response) {
        loadStandings(response.getServerTimestamp(),true);
    }

    /**
     * With data or a recorded failure, registering a listener triggers a fresh load. Otherwise the
     * listener only waits for showStandings to call it.
     */
    public void setRefreshListener(RefreshListener listener){
        this.refreshListener = listener;
        if(standingsData!=null || loadFailed)
        loadStandings(System.currentTimeMillis(),false);
    }

    /**
     * The cast expects a TeamListParser. When no view is bound, the result is only stored for the
     * next bindView.
     */
    public void showStandings(ApiResponse data){
        standingsData = (TeamListParser)data;
        refreshTable();
        if(refreshListener!=null) {
            refreshListener.onRefresh();
        }
        loadFailed = false;
        NetworkStatusFragment.hideNoNetworkLayout(containerView);
    }

    @Override
    public void onResponse(Object response) {
        showStandings((ApiResponse)response);
    }



    /**
     * Handles the retry click on the panel shown by onErrorResponse.
     */
    @Override
    public void onClick(View v) {
        NetworkStatusFragment.hideNoNetworkLayout(containerView);
        loaded = true;
        loadStandings(System.currentTimeMillis(),false);
    }


}
