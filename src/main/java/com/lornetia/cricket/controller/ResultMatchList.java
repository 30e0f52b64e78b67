/*
 * Fetches a series match list through buildSeriesUpcomingUrl. LiveMatchList and FixtureMatchList
 * extend it but replace loadMatches entirely, so only this class runs its pre-request step.
 */
package com.lornetia.cricket.controller;

import android.view.View;

import com.lornetia.cricket.model.MatchListParser;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;

/**
 * Uses buildSeriesUpcomingUrl and hides the container instead of showing the progress spinner before each
 * request.
 */
public class ResultMatchList extends MatchListController {

    public ResultMatchList(String url, int matchType, String matchKey, String dateStr,boolean upcoming) {
        super(url, matchType, matchKey, dateStr,upcoming);
    }

    @Override
    protected void loadMatches(long timestamp,boolean reset) {
        // Runs before every request, even over a filled list, in place of the base class's spinner
        // check.
        DataProvider.setVisibility(containerView, View.GONE);
        ApiClient.request(UrlBuilder.buildSeriesUpcomingUrl(url, timestamp, reset), new MatchListParser(), this, this);
    }
}
