/*
 * Shows news as tabbed pages. onViewCreated reads the list URL from the arguments, wires a
 * FootballNewsPagerAdapter and SlidingTabLayout to the ViewPager and calls loadNews. loadNews
 * requests an RssFeedParser result with this fragment as both listeners. A response reaches
 * showNews, which hands the data to the adapter, rebinds the tabs and hides the progress view. An
 * error shows the base class's retry panel, and a click on it reloads through onRetry.
 */
package com.lornetia.cricket.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.R;
import com.lornetia.cricket.adapter.FootballNewsPagerAdapter;
import com.lornetia.cricket.model.RssFeedParser;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.pagerindicator.SlidingTabLayout;
import com.lornetia.cricket.util.UrlBuilder;

public class NewsDataFragment extends NetworkStatusFragment implements Response.ErrorListener, ResponseListener {


    private ViewPager newsPager;
    private SlidingTabLayout tabIndicator;
    private FootballNewsPagerAdapter adapter;
    private View progressLayout;
    private String newsListUrl;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // Inflating with a null root ignores layout_* attributes on the layout's root view. The
        // fragment system attaches the returned view.
        return inflater.inflate(R.layout.main_fragment_news_data, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key is this exact string. Arguments must be set, since getArguments is used without
        // a null check.
        newsListUrl = getArguments().getString("Constants.ARGS_NEWS_LIST_URL");
        newsPager = (ViewPager)view.findViewById(R.id.vpager_newsdata);
        tabIndicator = (SlidingTabLayout)view.findViewById(R.id.tabindicator_newsdata);
        // The adapter starts with no data until showNews supplies it.
        adapter = new FootballNewsPagerAdapter(getActivity(),null,newsPager);
        newsPager.setAdapter(adapter);
        tabIndicator.setViewPager(newsPager);
        progressLayout = view.findViewById(R.id.main_progress_layout);
        // The first request uses the device clock. handleResponse repeats it with the server's
        // timestamp.
        loadNews(System.currentTimeMillis());
    }

    private void loadNews(long timestamp){
        // Each request first clears any error panel left by an earlier failure.
        hideNoNetwork();
        ApiClient.request(UrlBuilder.appendRequestId(timestamp, newsListUrl), new RssFeedParser(), this, this);
    }

    // Request failed: show the retry layout
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        showNoNetwork();
    }

    // Reload using the server's timestamp
    @Override
    public void handleResponse(ServerResponse response) {
        loadNews(response.getServerTimestamp());
    }

    public void showNews(ApiResponse data){
        adapter.setData((RssFeedParser)data);
        adapter.notifyDataSetChanged();
        // setViewPager runs again here because the call in onViewCreated happened while the
        // adapter held no data.
        tabIndicator.setViewPager(newsPager);
        // Only a success hides the progress view, and loadNews never shows it again.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object response) {
        showNews((ApiResponse)response);
    }

    @Override
    public void onRetry() {
        loadNews(System.currentTimeMillis());
    }


}
