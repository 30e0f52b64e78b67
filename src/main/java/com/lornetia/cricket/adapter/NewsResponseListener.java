/*
 * Receives the result of a news request for one tab id, together with the adapter's shared cache.
 * handleResponse(ServerResponse) starts fetchNews again with the server's timestamp, so the new
 * request id is encoded from server time. The onResponse path casts the result to NewsFeed, stores
 * it under the id and binds it to the page if that page is still in the pager.
 */
package com.lornetia.cricket.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.model.NewsFeed;
import com.lornetia.cricket.model.ServerResponse;

import java.util.HashMap;

class NewsResponseListener implements ResponseListener {
    private String id;
    private String url;
    private HashMap cache;
    private ViewPager viewPager;
    final FootballNewsPagerAdapter owner;
    public NewsResponseListener(FootballNewsPagerAdapter adapter, String id, String url, HashMap map, ViewPager pager) {

        this.owner = adapter;
        this.id = id;
        this.url = url;
        this.cache = map;
        this.viewPager = pager;
    }

    @Override
    public void handleResponse(ServerResponse error) {
        // The retry uses the timestamp reported by the server, not the device clock.
        this.owner.fetchNews(error.getServerTimestamp(), this.id);
    }

    public void handleResponse(com.lornetia.cricket.network.ApiResponse resp) {
        NewsFeed feed = (NewsFeed) resp;
        this.cache.put(this.id, feed);
        // The page may have been destroyed while the request ran; the feed is cached anyway, so a
        // recreated page binds from the cache.
        View view = this.viewPager.findViewWithTag(this.id);
        if (view != null) {
            this.owner.bindList(view, feed);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast to ApiResponse selects the ApiResponse overload at compile time, so this path
        // never reaches the ServerResponse overload.
        handleResponse((com.lornetia.cricket.network.ApiResponse) response);
    }
}
