/*
 * Handles a failed news request for one tab. It shows a "COMING SOON..." message on the page
 * tagged with that tab id, with this object as the click handler. A tap hides the message and
 * sends the request again through the owning adapter. The page is looked up by tag at each event,
 * so it is found only while it is still in the pager.
 */
package com.lornetia.cricket.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.fragment.NetworkStatusFragment;

class NewsPlaceholderListener implements View.OnClickListener, Response.ErrorListener {
    String id;
    ViewPager viewPager;
    final FootballNewsPagerAdapter owner;
    public NewsPlaceholderListener(FootballNewsPagerAdapter adapter, String id, ViewPager pager) {
        this.owner = adapter;
        this.id = id;
        this.viewPager = pager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showComingSoon(this.id);
    }

    public void showComingSoon(String id) {
        NetworkStatusFragment.showMessageLayout(this.viewPager.findViewWithTag(id), this, "COMING SOON...");
    }

    public void onClick(View view) {
        NetworkStatusFragment.hideNoNetworkLayout(this.viewPager.findViewWithTag(this.id));
        // A fresh device timestamp gives the retry a new request id.
        this.owner.fetchNews(System.currentTimeMillis(), this.id);
    }
}
