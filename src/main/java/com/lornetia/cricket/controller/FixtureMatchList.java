/*
 * Fetches a team's match list through buildTeamUpcomingUrl, and takes binding, response display
 * and click handling from MatchListController through ResultMatchList.
 */
package com.lornetia.cricket.controller;

import android.content.Context;
import android.view.View;

import com.lornetia.cricket.R;
import com.lornetia.cricket.model.MatchListParser;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;

/**
 * Match list for a team. It behaves like the base controller, but requests are built with
 * buildTeamUpcomingUrl.
 */
public class FixtureMatchList  extends ResultMatchList {

    public FixtureMatchList(String url, int matchType, String teamKey, String dateStr,boolean upcoming) {
        super(url, matchType, teamKey, dateStr,upcoming);
    }

    @Override
    protected void loadMatches(long timestamp,boolean reset){
        // ResultMatchList's version is skipped entirely. As in the base class, the spinner shows
        // only when no matches are on screen, and DataProvider.setVisibility is not called.
        if(data==null || data.getMatches()==null || data.getMatches().isEmpty()) {
            DataProvider.setChildVisibility(containerView, R.id.main_progress_layout, View.VISIBLE);
        }
        ApiClient.request(UrlBuilder.buildTeamUpcomingUrl(url, timestamp, reset), new MatchListParser(), this, this);
    }

    @Override
    public void bindView(View containerView,Context context){
        super.bindView(containerView,context);

    }
}
