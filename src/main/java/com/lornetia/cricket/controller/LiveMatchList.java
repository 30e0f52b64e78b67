package com.lornetia.cricket.controller;

import android.view.View;

import com.lornetia.cricket.R;
import com.lornetia.cricket.model.MatchListParser;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;

/**
 * Inherits from ResultMatchList, but loadMatches is fully replaced. It shows the spinner the way
 * the base controller does, without hiding the container, and requests via buildTeamRecentUrl.
 */
public class LiveMatchList extends ResultMatchList {

    public LiveMatchList(String url, int matchType, String matchKey, String dateStr,boolean upcoming) {
        super(url, matchType, matchKey, dateStr, upcoming);
    }


    @Override
    protected void loadMatches(long timestamp, boolean reset) {
        if(data==null || data.getMatches()==null || data.getMatches().isEmpty()) {
            DataProvider.setChildVisibility(containerView, R.id.main_progress_layout, View.VISIBLE);
        }
        ApiClient.request(UrlBuilder.buildTeamRecentUrl(url, timestamp, reset), new MatchListParser(), this, this);
    }

}
